/*
 * Drives the password flows against the server: forgot-password through an SMS code and then a
 * reset, the reset screen's local checks and its refusal of an unverified signature, changing a
 * password after the old one is checked, and setting a first password after an openauth login.
 * setUp signs out. Each test proves the outcome by calling signin directly through signInCode,
 * expecting 0 for the valid pair. The SMS code is read back from the server's codes table with
 * sentCode.
 */
package oct.mama.account;

import static oct.mama.account.AccountTests.sentCode;
import static oct.mama.account.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.MessageFormat;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.ChangePassword;
import oct.mama.activity.MainActivity;
import oct.mama.activity.ResetPassword;
import oct.mama.activity.SendValidationCode;
import oct.mama.activity.SignIn;
import oct.mama.apiResult.WxAuthResult;
import oct.mama.connect.JsonParserFactory;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;

/** Reset a forgotten password; change the password, or set one after a WeChat login. */
@RunWith(AppTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signOut();
    }

    /**
     * Reads only the reply's code field and never touches MMContext, so checking a password
     * doesn't change who is signed in.
     */
    private static int signInCode(String mobile, String password) {
        return AppTestSupport.server().call(AppTestSupport.params("c", "Account", "a", "signin", "name", mobile,
                "pwd", ConnectUtils.getMD5(password))).get("code").getAsInt();
    }

    @Test
    public void forgottenPasswordIsReset() {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        signIn.findViewById(R.id.tv_forgot_password).performClick();
        Intent forgot = shadowOf(signIn).getNextStartedActivity();
        // The forgot-password link opens the code screen with REQUESTCODE 1; the second test
        // builds the same intent by hand.
        assertEquals(1, forgot.getIntExtra("REQUESTCODE", 0));
        SendValidationCode codeScreen = Robolectric.buildActivity(SendValidationCode.class, forgot).setup().get();
        type(codeScreen, R.id.EntryMobile, "13800001101");
        codeScreen.findViewById(R.id.sendSMSCode).performClick();
        // The code is stored only after the send request is handled off the main thread, so the
        // test waits for it to appear.
        AppTestSupport.idleUntil(() -> sentCode("13800001101") != null);
        type(codeScreen, R.id.SMSCode, sentCode("13800001101"));
        codeScreen.findViewById(R.id.commitBtn).performClick();
        // The code screen finishes after the server accepts the code, and by then it has started
        // ResetPassword.
        AppTestSupport.idleUntil(codeScreen::isFinishing);
        Intent reset = shadowOf(codeScreen).getNextStartedActivity();
        assertEquals(ResetPassword.class.getName(), reset.getComponent().getClassName());

        ResetPassword screen = Robolectric.buildActivity(ResetPassword.class, reset).setup().get();
        type(screen, R.id.reset_password, "daisyNew2025");
        type(screen, R.id.reset_password_repeat, "daisyNew2025");
        screen.findViewById(R.id.reset_submit).performClick();
        AppTestSupport.idleUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.screens1_reset_password_done), ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignIn.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra(SignIn.KEEP_ON_NEW_INTENT, false));
        // The new password is accepted and the old one now gets 201001, so the server's record
        // really changed.
        assertEquals(0, signInCode("13800001101", "daisyNew2025"));
        assertEquals(201001, signInCode("13800001101", "daisy2024"));
    }

    @Test
    public void resetChecksTheMobileAndTheNewPassword() {
        // Built by hand with REQUESTCODE 1, the same extra the forgot-password link sets.
        Intent forgot = new Intent(RuntimeEnvironment.getApplication(), SendValidationCode.class).putExtra("REQUESTCODE", 1);
        SendValidationCode codeScreen = Robolectric.buildActivity(SendValidationCode.class, forgot).setup().get();
        type(codeScreen, R.id.EntryMobile, "13900001801");
        codeScreen.findViewById(R.id.sendSMSCode).performClick();
        // The refusal text arrives in a later reply, hence the poll; no code is stored for the
        // unknown number.
        AppTestSupport.idleUntil(() -> "This mobile number is not registered".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(sentCode("13900001801"));

        // tempToken and tempSalt are "none", values no verification reply gave, so every local
        // check can pass and only the server refuses.
        Intent reset = new Intent(RuntimeEnvironment.getApplication(), ResetPassword.class).putExtra("mobile", "13800000002")
                .putExtra("tempToken", "none").putExtra("tempSalt", "none");
        ResetPassword screen = Robolectric.buildActivity(ResetPassword.class, reset).setup().get();
        // With both fields empty, the first check fires and shows the new-password hint before
        // anything is sent.
        screen.findViewById(R.id.reset_submit).performClick();
        assertEquals(screen.getString(R.string.password_new_hint), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.reset_password, "short");
        screen.findViewById(R.id.reset_submit).performClick();
        // The limits 8 and 20 are formatted into the message, and the five-character "short" fails
        // this length check.
        assertEquals(MessageFormat.format(screen.getString(R.string.pasword_ok_hint), 8, 20), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.reset_password, "roseNew2025");
        type(screen, R.id.reset_password_repeat, "roseNew2026");
        screen.findViewById(R.id.reset_submit).performClick();
        assertEquals(screen.getString(R.string.screens1_password_not_same), ShadowToast.getTextOfLatestToast());
        // A signature that no verified code gave is refused.
        type(screen, R.id.reset_password_repeat, "roseNew2025");
        screen.findViewById(R.id.reset_submit).performClick();
        AppTestSupport.idleUntil(() -> "Verification expired".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The old password still signs in, so the refused reset left the server's record
        // unchanged.
        assertEquals(0, signInCode("13800000002", "mama456"));
    }

    @Test
    public void changesThePasswordAfterCheckingTheOldOne() {
        // Signs in through the helper so that ChangePassword opens with a session.
        AppTestSupport.signIn("13800001103", "fern2024");
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        // With both fields empty, the click stops at the old-password hint, which appears
        // synchronously.
        screen.findViewById(R.id.btn_change_pwd).performClick();
        assertEquals(screen.getString(R.string.password_old_hint), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edit_origin_password, "fern9999");
        type(screen, R.id.edit_new_password, "fernNew2025");
        screen.findViewById(R.id.btn_change_pwd).performClick();
        // A wrong old password passes the local checks and is refused by the server, so the toast
        // is polled for.
        AppTestSupport.idleUntil(() -> "The old password is wrong".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        type(screen, R.id.edit_origin_password, "fern2024");
        screen.findViewById(R.id.btn_change_pwd).performClick();
        AppTestSupport.idleUntil(() -> screen.getString(R.string.modifyPasswordSuccess).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After success the screen goes on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, signInCode("13800001103", "fernNew2025"));
        assertEquals(201001, signInCode("13800001103", "fern2024"));
    }

    @Test
    public void weChatUserSetsAPasswordWithoutAnOldOne() {
        // The openauth reply is parsed as WxAuthResult and put into MMContext, giving a signed-in
        // session without the sign-in screen.
        String reply = AppTestSupport.server().call(AppTestSupport.params("c", "Wechat", "a", "openauth", "code", "wx-code-jade")).toString();
        MMContext.updateContext(JsonParserFactory.getGson().fromJson(reply, WxAuthResult.class));
        // With SET_PWD true, the old-password row is gone, as asserted next, so only the new
        // password is typed.
        Intent setPwd = new Intent(RuntimeEnvironment.getApplication(), ChangePassword.class).putExtra(ChangePassword.SET_PWD, true);
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class, setPwd).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_old_password).getVisibility());
        type(screen, R.id.edit_new_password, "short");
        screen.findViewById(R.id.btn_change_pwd).performClick();
        // The same 8 to 20 length rule applies when setting a first password.
        assertEquals(MessageFormat.format(screen.getString(R.string.pasword_ok_hint), 8, 20), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edit_new_password, "jade2025");
        screen.findViewById(R.id.btn_change_pwd).performClick();
        AppTestSupport.idleUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.modifyPasswordSuccess), ShadowToast.getTextOfLatestToast());
        // The account linked to that auth code now signs in by mobile with the password just set.
        assertEquals(0, signInCode("13800001104", "jade2025"));
    }
}
