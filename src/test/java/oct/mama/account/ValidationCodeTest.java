/*
 * Drives the quick sign-up code screens through Robolectric against the test server created in
 * setUp. openFromSignIn reaches SendValidationCode from the SignIn menu. The tests then type a
 * mobile number, request a code, read the issued code back with sentCode and submit it. Each test
 * starts signed out. The stored codes row is matched against the extras handed to SignUp. The last
 * test builds IdentValidationCode directly, with a code already issued by a direct server call,
 * and moves the main looper clock forward to test the resend countdown.
 */
package oct.mama.account;

import static oct.mama.account.AccountTests.sentCode;
import static oct.mama.account.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.IdentValidationCode;
import oct.mama.activity.SendValidationCode;
import oct.mama.activity.SignIn;
import oct.mama.activity.SignUp;
import standin.Db;

/** Get an SMS or voice code for the quick sign-up and have it checked (SendValidationCode, IdentValidationCode). */
@RunWith(AppTestRunner.class)
public class ValidationCodeTest {

    @Before
    public void setUp() {
        // The result is discarded; the call is made before any screen is built.
        AppTestSupport.server();
        // Each test starts signed out, so no session left by another test reaches the screens.
        AppTestSupport.signOut();
    }

    private static SendValidationCode openFromSignIn() {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        shadowOf(signIn).clickMenuItem(1); // "fast sign in", the title bar's right text
        // Robolectric only records the started activity, so its intent is read back here and used
        // to build the next screen by hand.
        Intent intent = shadowOf(signIn).getNextStartedActivity();
        assertEquals(SendValidationCode.class.getName(), intent.getComponent().getClassName());
        // SignIn passes 2. The WeChat binding test expects 4 for the same screen, so this extra is
        // what separates the two entries in these tests.
        assertEquals(2, intent.getIntExtra("REQUESTCODE", 0));
        return Robolectric.buildActivity(SendValidationCode.class, intent).setup().get();
    }

    @Test
    public void smsCodeLeadsToSignUp() {
        SendValidationCode screen = openFromSignIn();
        type(screen, R.id.EntryMobile, "13900001601");
        screen.findViewById(R.id.sendSMSCode).performClick();
        // The code exists only once the server has handled the request. The test then takes a
        // button label ending in 's' as the countdown being shown.
        AppTestSupport.idleUntil(() -> sentCode("13900001601") != null);
        AppTestSupport.idleUntil(() -> ((TextView) screen.findViewById(R.id.sendSMSCode)).getText().toString().endsWith("s"));
        // While the countdown runs, the send button stays disabled, so a second code cannot be
        // requested from it.
        assertFalse(screen.findViewById(R.id.sendSMSCode).isEnabled());

        // Types the code the server stored for this number, so the check is expected to pass.
        type(screen, R.id.SMSCode, sentCode("13900001601"));
        screen.findViewById(R.id.commitBtn).performClick();
        // A successful check finishes the code screen before the started SignUp intent is read.
        AppTestSupport.idleUntil(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignUp.class.getName(), next.getComponent().getClassName());
        assertEquals("13900001601", next.getStringExtra("mobile"));
        // The tempToken extra must find a stored codes row. That row's scence must be signup, and
        // its temp_salt must equal the tempSalt extra, which ties the SignUp handoff to the code
        // that was issued.
        JsonObject code = AppTestSupport.server().db.find("codes", "temp_token", next.getStringExtra("tempToken"));
        assertEquals("signup", Db.s(code, "scence"));
        assertEquals(Db.s(code, "temp_salt"), next.getStringExtra("tempSalt"));
    }

    @Test
    public void checksMobileAgreementAndCode() {
        SendValidationCode screen = openFromSignIn();
        // Seven digits fail the phone check before any request is sent, and the refusal shows as a
        // toast.
        type(screen, R.id.EntryMobile, "1390000");
        screen.findViewById(R.id.sendSMSCode).performClick();
        assertEquals(screen.getString(R.string.please_input_correct_phone_code), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.EntryMobile, "13900001602");
        // After this tap the send is refused with the agree-with-protocol toast, and assertNull
        // shows that no code was stored for the number.
        screen.findViewById(R.id.protocolLayout).performClick();
        screen.findViewById(R.id.sendSMSCode).performClick();
        assertEquals(screen.getString(R.string.please_agree_with_this_protocol), ShadowToast.getTextOfLatestToast());
        assertNull(sentCode("13900001602"));
        // The agreement link opens CommonWebView with a url extra ending in
        // view=registration_agreement.
        screen.findViewById(R.id.registration_agreement_btn).performClick();
        Intent agreement = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").endsWith("view=registration_agreement"));

        // The voice layout requests a code too, and the stored row's verify_type must then be
        // voice.
        screen.findViewById(R.id.voiceLayout).performClick();
        AppTestSupport.idleUntil(() -> sentCode("13900001602") != null);
        assertEquals("voice", Db.s(AppTestSupport.server().db.find("codes", "mobile", "13900001602"), "verify_type"));

        // Submitting with the code field empty is caught on the screen by a toast, before any
        // server call.
        screen.findViewById(R.id.commitBtn).performClick();
        assertEquals(screen.getString(R.string.login_invalidation_code_empty), ShadowToast.getTextOfLatestToast());
        // The wrong code is chosen so it always differs from the sent one: if the sent code is
        // 0000 the test types 1111, otherwise it types 0000.
        String wrong = sentCode("13900001602").equals("0000") ? "1111" : "0000";
        type(screen, R.id.SMSCode, wrong);
        screen.findViewById(R.id.commitBtn).performClick();
        // The server's refusal comes back as a toast, and the screen must stay open so the user
        // can retry.
        AppTestSupport.idleUntil(() -> "Wrong verification code".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void codeScreenWithoutCallerResendsAndChecksTheCode() {
        // Issues a signup SMS code for the number straight through the server, so
        // IdentValidationCode starts with a code already stored.
        AppTestSupport.server().call(AppTestSupport.params("c", "Account", "a", "sendValidationCode",
                "mobile", "13900001603", "scence", "signup", "verify_type", "sms"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentValidationCode.class)
                .putExtra("mobile", "13900001603").putExtra("REQUESTCODE", 2);
        IdentValidationCode screen = Robolectric.buildActivity(IdentValidationCode.class, intent).setup().get();
        // Right after start, the resend label is not clickable while its countdown runs.
        assertFalse(screen.findViewById(R.id.validation_code_again).isClickable());
        // Moving the main looper 60 seconds ahead lets the countdown finish, after which the label
        // must read the resend text again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(screen.getString(R.string.again_validation_code),
                ((TextView) screen.findViewById(R.id.validation_code_again)).getText().toString());
        screen.findViewById(R.id.validation_code_again).performClick();
        // The resend adds a second codes row for the number, so a count of 2 shows the request
        // reached the server.
        AppTestSupport.idleUntil(() -> AppTestSupport.server().db.findAll("codes", "mobile", "13900001603").size() == 2);
        assertEquals(screen.getString(R.string.handle_success), ShadowToast.getTextOfLatestToast());
        // the reply does not cut the new 60 s countdown short
        assertFalse(screen.findViewById(R.id.validation_code_again).isClickable());

        // Submitting before anything is typed shows the validation_code text as a toast.
        screen.findViewById(R.id.validation_code_button).performClick();
        assertEquals(screen.getString(R.string.validation_code), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.validation_code, sentCode("13900001603"));
        screen.findViewById(R.id.validation_code_button).performClick();
        // peekNextStartedActivity checks for the start without consuming it, so
        // getNextStartedActivity below still returns the same intent.
        AppTestSupport.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignUp.class.getName(), next.getComponent().getClassName());
        assertEquals("13900001603", next.getStringExtra("mobile"));
    }
}
