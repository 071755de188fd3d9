/*
 * Tests the last sign-up step. open() makes the send-code and verify-code calls directly on the
 * server, then starts SignUp with the mobile and the temp_token and temp_salt from the verify
 * reply. One test completes sign-up and checks the created record and the login. The other walks
 * the field checks in order and ends with the server refusing a mobile that is already registered.
 */
package oct.mama.account;

import static oct.mama.account.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.MessageFormat;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.PhotoSelectedActivity;
import oct.mama.activity.SignIn;
import oct.mama.activity.SignUp;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;
import oct.mama.utils.ConnectUtils;
import standin.Db;

/** Complete the sign-up with name and password after a verified code. */
@RunWith(AppTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signOut();
    }

    /** SignUp as SendValidationCode opens it once the server accepted the code. */
    private static SignUp open(String mobile) {
        // The code this call makes the server store is what sentCode reads back in the next call.
        AppTestSupport.server().call(AppTestSupport.params("c", "Account", "a", "sendValidationCode",
                "mobile", mobile, "scence", "signup", "verify_type", "sms"));
        // The verify reply carries the temp_token and temp_salt that are then passed to SignUp as
        // extras.
        JsonObject verified = AppTestSupport.server().call(AppTestSupport.params("c", "Account", "a", "identValidationCode",
                "mobile", mobile, "scence", "signup", "code", AccountTests.sentCode(mobile)));
        // REQUESTCODE is 2 here, against 1 on the forgot-password path in PasswordTest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUp.class).putExtra("REQUESTCODE", 2)
                .putExtra("mobile", mobile).putExtra("tempToken", Db.s(verified, "temp_token"))
                .putExtra("tempSalt", Db.s(verified, "temp_salt"));
        return Robolectric.buildActivity(SignUp.class, intent).setup().get();
    }

    @Test
    public void createsTheAccountAndSignsIn() {
        SignUp screen = open("13900001701");
        type(screen, R.id.edit_name, "Maple");
        type(screen, R.id.edit_password, "maple2024");
        screen.findViewById(R.id.sign_up).performClick();
        // A successful sign-up leaves the user signed in, so hasLogin is the signal that the
        // request has finished.
        AppTestSupport.idleUntil(() -> MMContext.context().hasLogin());
        JsonObject created = AppTestSupport.server().db.find("users", "mobile", "13900001701");
        assertEquals("Maple", Db.s(created, "name"));
        // The stored password_md5 must equal the MD5 of the typed password.
        assertEquals(ConnectUtils.getMD5("maple2024"), Db.s(created, "password_md5"));
        assertEquals(Db.s(created, "token"), MMContext.context().getToken());
        assertEquals(screen.getString(R.string.sign_up_success), ShadowToast.getTextOfLatestToast());
        assertEquals(SignIn.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksNameAndPasswordAndAUsedMobile() {
        // Uses a mobile already in the seed data, so every local check can pass and the final
        // submit is refused by the server.
        SignUp screen = open("13800000001");
        screen.findViewById(R.id.avator_sign_up).performClick();
        // Tapping the avatar starts PhotoSelectedActivity for a result.
        ShadowActivity.IntentForResult photo = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PhotoSelectedActivity.class.getName(), photo.intent.getComponent().getClassName());

        // The checks run in this order: name empty, name too long, password empty, password
        // length; each stops before any request and shows its toast at once.
        screen.findViewById(R.id.sign_up).performClick();
        assertEquals(screen.getString(R.string.user_name_empty), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edit_name, "Mama with a very long name");
        screen.findViewById(R.id.sign_up).performClick();
        // The too-long message is formatted with MobileConfig.maxUserNameCount, and the long name
        // typed above is over that limit.
        assertEquals(MessageFormat.format(screen.getString(R.string.user_name_too_long), MobileConfig.maxUserNameCount),
                ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edit_name, "Lily");
        screen.findViewById(R.id.sign_up).performClick();
        assertEquals(screen.getString(R.string.password_empty), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edit_password, "short");
        screen.findViewById(R.id.sign_up).performClick();
        assertEquals(MessageFormat.format(screen.getString(R.string.password_error), 8, 20), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edit_password, "another2024");
        screen.findViewById(R.id.sign_up).performClick();
        // Only once every local check passes is a request sent, and the refusal arrives in a later
        // reply, hence the poll.
        AppTestSupport.idleUntil(() -> "This mobile number is registered already".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(MMContext.context().hasLogin());
    }
}
