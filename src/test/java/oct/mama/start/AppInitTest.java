/*
 * Simulates a process restart by clearing MMContext's static context through reflection and
 * calling the application's onCreate again. The first test signs in and restarts once to cache the
 * init info. It then changes the user's name and comment_max on the server and restarts again,
 * checking that the cached values show first and the server's values follow. The second test
 * removes the user's token on the server so the silent re-login is refused; that must clear the
 * session, show a toast and open SignIn. Server rows are restored in finally, so a failed
 * assertion does not leave them changed.
 */
package oct.mama.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.activity.SignIn;
import oct.mama.apiResult.SignInResult;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;
import oct.mama.globalVar.MyApplication;
import oct.mama.utils.SharedPreferencesUtils;

/** The application restores the cached login and config at start and re-logs in silently. */
@RunWith(AppTestRunner.class)
public class AppInitTest {

    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    /** A new process: MMContext is read again from its cache, then MyApplication starts. */
    static void restartApp() {
        try {
            Field context = MMContext.class.getDeclaredField("context");
            context.setAccessible(true);
            // A null target sets the static field, so the next MMContext.context() call has no
            // instance to return.
            context.set(null, null);
        } catch (ReflectiveOperationException e) {
            // Wraps the checked reflection exceptions so callers need no throws clause.
            throw new IllegalStateException(e);
        }
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void restoresSessionAndConfigThenReLogsIn() {
        JsonObject info = AppTestSupport.server().db.tables.getAsJsonObject("init_info");
        // Kept so the test can raise it by 100 and put it back afterwards.
        int max = info.get("comment_max").getAsInt();
        JsonObject rose = AppTestSupport.server().db.find("users", "mobile", "13800000002");
        SignInResult login = AppTestSupport.signIn("13800000002", "mama456");
        restartApp();
        // Waits until the cached init info holds the current comment_max, so the next restart
        // begins from a known cache; a max of 500 needs "comment_max":500 in the string.
        AppTestSupport.idleUntil(() -> SharedPreferencesUtils.getPreferenceValue("init_info") != null
                && SharedPreferencesUtils.getPreferenceValue("init_info").contains("\"comment_max\":" + max));
        // changed on the server since the last start
        rose.addProperty("name", "Rose Li");
        info.addProperty("comment_max", max + 100);
        try {
            restartApp();
            // the cached login and config first, then the server's
            assertTrue(MMContext.context().hasLogin());
            // Checked right after the restart, before any idling, so the config still holds the
            // cached max.
            assertEquals(max, MyApplication.getApplicationConfig().getCommentMaxLength());
            // The new name and max + 100 can only have come from the server's replies.
            AppTestSupport.idleUntil(() -> "Rose Li".equals(MMContext.context().getUserName())
                    && MobileConfig.maxCommentCount == max + 100);
            // The silent re-login keeps the token from the earlier sign-in.
            assertEquals(login.getToken(), MMContext.context().getToken());
            assertTrue(SharedPreferencesUtils.getPreferenceValue("mm_context").contains("Rose Li"));
            assertEquals(max + 100, MyApplication.getApplicationConfig().getCommentMaxLength());
        } finally {
            rose.addProperty("name", "Rose");
            info.addProperty("comment_max", max);
        }
    }

    @Test
    public void rejectedReLoginClearsTheSession() {
        AppTestSupport.signIn("13800000002", "mama456");
        // the server no longer knows the token (signed out on another device)
        AppTestSupport.server().db.find("users", "mobile", "13800000002").remove("token");
        restartApp();
        // Right after the restart, the cached login still counts as signed in; it ends only when
        // the server refuses it.
        assertTrue(MMContext.context().hasLogin());
        AppTestSupport.idleUntil(() -> !MMContext.context().hasLogin());
        assertEquals("", SharedPreferencesUtils.getPreferenceValue("mm_context"));
        assertEquals("Please sign in again", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignIn.class.getName(), next.getComponent().getClassName());
    }
}
