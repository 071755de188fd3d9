/*
 * Drives the WeChat sign-in flow through Robolectric. setUp signs out and registers a
 * com.tencent.mm package with the shadow package manager. authorise builds the gate screen from
 * ConnectUtils, sets the auth code WeChat answers with, and builds the WXEntryActivity that
 * receives the answer. The tests check the MMContext session against the server's users table: a
 * bound account signs in, an account without a password gets a ChangePassword intent, a new
 * account binds a mobile through SendValidationCode and SignUp, and a refused or unknown code
 * leaves the user out.
 */
package oct.mama.account;

import static oct.mama.account.AccountTests.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.ChangePassword;
import oct.mama.activity.SendValidationCode;
import oct.mama.activity.SignUp;
import oct.mama.activity.WxSignIn;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import oct.mama.wxapi.WXEntryActivity;
import standin.Db;

/** Sign in with WeChat, binding a mobile number when the WeChat account is new. */
@RunWith(AppTestRunner.class)
public class WxSignInTest {

    /**
     * The Robolectric application; the WeChat answer intent is read from its shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signOut();
        app = RuntimeEnvironment.getApplication();
        // Registering com.tencent.mm with the shadow package manager makes WeChat look installed
        // to the app. Every test taps the WeChat button.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** Taps "sign in with WeChat" on the gate screen and lets WeChat answer with the given code. */
    private WXEntryActivity authorise(String code) {
        // setUp has signed out, so the gate intent is expected to name WxSignIn.
        Intent gate = ConnectUtils.getSignInIntent(app, null, false);
        assertEquals(WxSignIn.class.getName(), gate.getComponent().getClassName());
        WxSignIn screen = Robolectric.buildActivity(WxSignIn.class, gate).setup().get();
        // A null code skips setNextAuthCode. The refused-authorisation test relies on this.
        if (code != null) {
            WXAPIFactory.setNextAuthCode(code);
        }
        screen.findViewById(R.id.wx_sign_in_wechat).performClick();
        // The answer is read from the application's shadow rather than the screen's.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    @Test
    public void boundWeChatAccountSignsIn() {
        WXEntryActivity entry = authorise("wx-code-daisy");
        // hasLogin turning true marks the end of the round trip. The session token must then equal
        // the stored token of the openid o_daisy user.
        AppTestSupport.idleUntil(() -> MMContext.context().hasLogin());
        JsonObject daisy = AppTestSupport.server().db.find("users", "openid", "o_daisy");
        assertEquals(Db.s(daisy, "token"), MMContext.context().getToken());
        assertEquals("Daisy", MMContext.context().getUserName());
        assertEquals(entry.getString(R.string.wechat_login_success), ShadowToast.getTextOfLatestToast());
        // After a bound sign-in, the entry screen starts WxSignIn again and leaves no intent
        // queued for after the login.
        assertEquals(WxSignIn.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, MMContext.context().getIntentAfterLogin());

        // A WeChat account without a password is asked to set one after the login.
        AppTestSupport.signOut();
        authorise("wx-code-iris");
        AppTestSupport.idleUntil(() -> MMContext.context().hasLogin());
        // Unlike Daisy, this account leaves a ChangePassword intent with SET_PWD true queued for
        // after the login.
        Intent after = MMContext.context().getIntentAfterLogin();
        assertEquals(ChangePassword.class.getName(), after.getComponent().getClassName());
        assertTrue(after.getBooleanExtra(ChangePassword.SET_PWD, false));
    }

    @Test
    public void newWeChatAccountBindsAMobile() {
        WXEntryActivity entry = authorise("wx-code-new");
        // An unknown WeChat account finishes the entry screen and starts SendValidationCode with
        // REQUESTCODE 4, the binding entry.
        AppTestSupport.idleUntil(entry::isFinishing);
        Intent bind = shadowOf(entry).getNextStartedActivity();
        assertEquals(SendValidationCode.class.getName(), bind.getComponent().getClassName());
        assertEquals(4, bind.getIntExtra("REQUESTCODE", 0));

        // The bind screen is built from the started intent, so it gets the same extras as in the
        // real flow.
        SendValidationCode codeScreen = Robolectric.buildActivity(SendValidationCode.class, bind).setup().get();
        type(codeScreen, R.id.EntryMobile, "13900001501");
        codeScreen.findViewById(R.id.sendSMSCode).performClick();
        AppTestSupport.idleUntil(() -> AccountTests.sentCode("13900001501") != null);
        type(codeScreen, R.id.SMSCode, AccountTests.sentCode("13900001501"));
        codeScreen.findViewById(R.id.commitBtn).performClick();
        AppTestSupport.idleUntil(codeScreen::isFinishing);
        Intent signUp = shadowOf(codeScreen).getNextStartedActivity();
        assertEquals(SignUp.class.getName(), signUp.getComponent().getClassName());

        // SignUp is built from the intent the code screen started, so the prefilled name comes
        // through that handoff.
        SignUp signUpScreen = Robolectric.buildActivity(SignUp.class, signUp).setup().get();
        // The WeChat nickname is offered as the name, cut to 10 characters.
        assertEquals("Newmum WeC", ((EditText) signUpScreen.findViewById(R.id.edit_name)).getText().toString());
        type(signUpScreen, R.id.edit_password, "newmum2024");
        signUpScreen.findViewById(R.id.sign_up).performClick();
        // After sign-up, the server must hold a user with openid o_newmum carrying the typed
        // mobile and the cut name. That user's id must also be the session's user id.
        AppTestSupport.idleUntil(() -> MMContext.context().hasLogin());
        JsonObject created = AppTestSupport.server().db.find("users", "openid", "o_newmum");
        assertEquals("13900001501", Db.s(created, "mobile"));
        assertEquals("Newmum WeC", Db.s(created, "name"));
        assertEquals(Db.i(created, "id"), MMContext.context().getUserId());
    }

    @Test
    public void refusedOrUnknownAuthorisationLeavesTheUserOut() {
        // With no auth code set, the entry screen shows auth_deny and is already finishing, with
        // nothing to wait for.
        WXEntryActivity denied = authorise(null);
        assertEquals(denied.getString(R.string.auth_deny), ShadowToast.getTextOfLatestToast());
        assertTrue(denied.isFinishing());
        // A code the test server does not accept finishes the entry screen with a failure toast
        // and no session.
        WXEntryActivity unknown = authorise("wx-code-forged");
        AppTestSupport.idleUntil(unknown::isFinishing);
        assertEquals("WeChat authorisation failed", ShadowToast.getTextOfLatestToast());
        assertFalse(MMContext.context().hasLogin());
    }
}
