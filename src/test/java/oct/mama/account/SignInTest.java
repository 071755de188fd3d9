/*
 * Covers SignIn in three tests. The first is a successful login that fills MMContext to match the
 * server's user record. The second runs the local field checks, which stop an attempt before any
 * request, then shows the server's refusal. The third covers the gate: opening a protected screen
 * while signed out goes through SignIn, and that screen opens once the login lands. The private
 * signIn helper types both fields and clicks, so each call is one attempt; setUp signs out so
 * every test starts logged out.
 */
package oct.mama.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.MainActivity;
import oct.mama.activity.MyData;
import oct.mama.activity.SignIn;
import oct.mama.globalVar.MMContext;
import standin.Db;

/** Sign in with mobile and password; the login gate that resumes the screen after login. */
@RunWith(AppTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signOut();
    }

    private static void signIn(SignIn screen, String mobile, String password) {
        ((EditText) screen.findViewById(R.id.edit_mobile)).setText(mobile);
        ((EditText) screen.findViewById(R.id.edit_password)).setText(password);
        // Local checks run on this click, and only an attempt that passes them sends a request,
        // whose reply arrives on another thread.
        screen.findViewById(R.id.text_sign_in).performClick();
    }

    @Test
    public void signsInWithMobileAndPassword() {
        SignIn screen = Robolectric.buildActivity(SignIn.class).setup().get();
        signIn(screen, "13800000002", "mama456");
        // Waits for a non-empty session id as well as the login flag, so the asserts below never
        // see a partly filled context.
        AppTestSupport.idleUntil(() -> MMContext.context().hasLogin() && MMContext.context().getSessionId() != null
                && !MMContext.context().getSessionId().isEmpty());
        JsonObject rose = AppTestSupport.server().db.find("users", "mobile", "13800000002");
        // Both the token and the session id must equal the token the server stored for this user.
        assertEquals(Db.s(rose, "token"), MMContext.context().getToken());
        assertEquals(Db.s(rose, "token"), MMContext.context().getSessionId());
        assertEquals(2, MMContext.context().getUserId());
        assertEquals("Rose", MMContext.context().getUserName());
        assertEquals(screen.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SignIn.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void checksTheFieldsAndShowsTheServersRefusal() {
        SignIn screen = Robolectric.buildActivity(SignIn.class).setup().get();
        // A ten-digit number starting with 2 fails the mobile check locally, so no request goes
        // out.
        signIn(screen, "2380000000", "mama456");
        assertEquals(screen.getString(R.string.mobile_is_invalid), ShadowToast.getTextOfLatestToast());
        signIn(screen, "13800000002", "");
        assertEquals(screen.getString(R.string.pwd_cannot_be_null), ShadowToast.getTextOfLatestToast());
        signIn(screen, "13800000002", "wrong-pass");
        // The refusal text comes from the server's reply, so the test polls the latest toast for
        // it.
        AppTestSupport.idleUntil(() -> "Wrong mobile number or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(MMContext.context().hasLogin());
        // The button is clickable again after the refusal, so the user can try once more.
        assertTrue(screen.findViewById(R.id.text_sign_in).isClickable());
    }

    @Test
    public void protectedScreenWaitsForLoginThenOpens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starting the protected screen while signed out is redirected, so the next started
        // activity is SignIn, not MyData.
        main.startActivity(new Intent(main, MyData.class));
        Intent gate = shadowOf(main).getNextStartedActivity();
        assertEquals(SignIn.class.getName(), gate.getComponent().getClassName());
        ActivityInfo info = main.getPackageManager().getActivityInfo(gate.getComponent(), PackageManager.GET_META_DATA);
        // singleTask is what lets the later start bring this same SignIn instance back with a new
        // intent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);

        ActivityController<SignIn> controller = Robolectric.buildActivity(SignIn.class, gate).setup();
        SignIn screen = controller.get();
        signIn(screen, "13800000001", "mama123");
        AppTestSupport.idleUntil(() -> MMContext.context().hasLogin());
        // The sign-in screen is brought back to the front (singleTask) and opens the waiting screen.
        Intent again = shadowOf(screen).getNextStartedActivity();
        // The test hands the relaunch intent to the same controller, just as singleTask delivers
        // it to the existing instance.
        controller.newIntent(again);
        assertEquals(MyData.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // The waiting intent is cleared once it has been used, so a later login does not reopen
        // MyData.
        assertEquals(null, MMContext.context().getIntentAfterLogin());
    }
}
