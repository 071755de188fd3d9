/*
 * Presses back on the main screen through its decor view and checks the two-press exit rule. The
 * first press only shows a toast, a press more than 2 s later starts over, and a press in time
 * finishes the screen. The last part installs a SecurityManager whose checkExit records the status
 * and throws. This lets the test see the exit called by the app's finish() without the test JVM
 * ending, and the previous manager is put back in finally.
 */
package oct.mama.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.MainActivity;

/** The first back press on the main screen asks for a second; a second within 2 s ends the app. */
@RunWith(AppTestRunner.class)
public class BackExitTest {

    /** The back key as the window hands it on; the screen was touched, so nothing holds the key focus. */
    static void pressBack(MainActivity main) {
        View window = main.getWindow().getDecorView();
        // A key down followed by a key up, both dispatched through the window, so that the
        // activity receives the key as a full press.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceExits() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pressBack(main);
        assertEquals(main.getString(R.string.press_twice_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // 2 s later the first press is forgotten
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        pressBack(main);
        // Exactly one toast after the reset, meaning the reminder was shown again and no exit
        // happened.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());

        // a second press in time finishes the screen (Robolectric's onBackPressed marks it finished
        // without calling the app's finish())
        pressBack(main);
        assertTrue(main.isFinishing());

        // the app's finish() then ends the process; the exit is caught here instead of ending the test run
        int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing stops the exit from ending the JVM; the exception reaches the catch
                // below.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            main.finish();
            // Reached only when finish() returns without calling exit.
            fail("the app did not exit");
        } catch (SecurityException expected) {
            // exit was called
        } finally {
            System.setSecurityManager(before);
        }
        // The status passed to exit was 0.
        assertEquals(0, status[0]);
    }
}
