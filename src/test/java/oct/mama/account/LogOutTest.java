/*
 * Checks three ways a session ends: the settings exit button, the exit-and-clear button reached
 * from the me tab, and a kick-out push that opens a dialog. Each test starts signed in as a seeded
 * user, drives the screen with clicks, then asserts on MMContext, the latest toast and, for the
 * first test, on the user's record in the server's db.
 */
package oct.mama.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.MainActivity;
import oct.mama.activity.PushDialogActivity;
import oct.mama.activity.Setting;
import oct.mama.globalVar.MMContext;

/** Log out from the settings; be signed out by a kick-out push. */
@RunWith(AppTestRunner.class)
public class LogOutTest {

    @Before
    public void setUp() {
        // Makes sure the server is running before the sign-in call and any screen that sends
        // requests.
        AppTestSupport.server();
        AppTestSupport.signIn("13800000002", "mama456");
    }

    @Test
    public void exitSignsOutHereAndOnTheServer() {
        // The user's record, read before the click; the poll at the end waits until it no longer
        // holds a token.
        JsonObject rose = AppTestSupport.server().db.find("users", "mobile", "13800000002");
        Setting screen = Robolectric.buildActivity(Setting.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_exit).getVisibility());
        screen.findViewById(R.id.btn_exit).performClick();
        // The local sign-out is already done when the click returns; only the server side is
        // waited for below.
        assertFalse(MMContext.context().hasLogin());
        assertEquals(screen.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        AppTestSupport.idleUntil(() -> !rose.has("token"));
    }

    @Test
    public void exitAndClearForgetsTheSavedSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is stored before any screen is built.
        app.getSharedPreferences("mama", Context.MODE_PRIVATE).edit().putLong("last_check_store", 5).commit();
        // reached from the me tab: MainActivity, underneath, listens to the settings
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.me).performClick();
        // The settings entry appears only after the tab switch, so the test waits for it instead
        // of looking it up at once.
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.personal_host_setting) != null);
        main.findViewById(R.id.personal_host_setting).performClick();
        // Builds Setting from the intent MainActivity actually started, so it opens as it would
        // from the me tab, with MainActivity underneath.
        Setting screen = Robolectric.buildActivity(Setting.class, shadowOf(main).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.btn_exit_no_refresh).performClick();
        assertFalse(MMContext.context().hasLogin());
        // The key is gone, so the exit-and-clear button cleared the saved settings.
        assertFalse(app.getSharedPreferences("mama", Context.MODE_PRIVATE).contains("last_check_store"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void kickOutPushSignsOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A task list with MainActivity on top is set up, so the push handling sees the app in
        // front.
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        // The message's extra block carries event_type kick_out, and the intent it leads to is
        // asserted to carry isKickOut.
        PushAgent.getInstance(app).deliverMessage(new UMessage(new JSONObject("{\"msg_id\":\"k1\",\"body\":"
                + "{\"title\":\"Signed in elsewhere\",\"text\":\"Your account signed in on another phone\"},"
                + "\"extra\":{\"event_type\":\"kick_out\"}}")));
        Intent push = shadowOf(app).getNextStartedActivity();
        assertEquals(PushDialogActivity.class.getName(), push.getComponent().getClassName());
        assertTrue(push.getBooleanExtra("isKickOut", false));

        PushDialogActivity screen = Robolectric.buildActivity(PushDialogActivity.class, push).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The user stays signed in while the dialog shows; sign-out happens only when the detail
        // text is tapped.
        assertTrue(MMContext.context().hasLogin());
        dialog.findViewById(R.id.txt_drop_detail).performClick();
        assertFalse(MMContext.context().hasLogin());
        assertEquals(screen.getString(R.string.error_try_relogin), ShadowToast.getTextOfLatestToast());
        // Waits in a loop because the screen may finish on a later looper turn rather than during
        // the click.
        AppTestSupport.idleUntil(screen::isFinishing);
    }
}
