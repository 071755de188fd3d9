/*
 * Tests which fragment the trial detail screen puts in its container, chosen by the trial's
 * status. Trial 924 gets the apply fragment with a toolbar title bar, and trial 921 gets the live
 * fragment, which joins chat and hides its bar on a timer. An unknown trial, 999, closes the
 * screen. The main looper is driven by hand wherever the screen schedules delayed work.
 */
package oct.mama.trials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.EvaluateDetailActivity;
import oct.mama.fragment.EvaluateApplyFragment;
import oct.mama.fragment.EvaluatingFragment;
import oct.mama.utils.ImMessageUtils;

/** A trial's detail shows the apply view or the live view by its status. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class TrialDetailTest {

    @Before
    public void setUp() {
        // Nothing is signed in here; the test signs in for itself.
        AppTestSupport.server();
    }

    private static Fragment shown(EvaluateDetailActivity screen) {
        // The container holds either the apply fragment or the live fragment, or nothing.
        return screen.getSupportFragmentManager().findFragmentById(R.id.activity_evaluate_detail_container);
    }

    @Test
    public void opensTheApplyViewOrTheLiveViewByStatus() {
        AppTestSupport.signIn("13800000982", "jade982");
        EvaluateDetailActivity applying = TrialScreens.detail(924);
        // The wait covers three steps in order: the fragment is added, its view exists, and the
        // loaded text is shown.
        AppTestSupport.idleUntil(() -> shown(applying) != null && shown(applying).getView() != null
                && TrialScreens.text(shown(applying).getView(), "My twins love bath time!") != null);
        assertTrue(shown(applying) instanceof EvaluateApplyFragment);
        // the fragment's toolbar is the title bar, with the trial's title and the back arrow
        ActionBar bar = applying.getSupportActionBar();
        assertEquals("Bath toy set", bar.getTitle().toString());
        // The home-as-up flag must be set in the bar's display options.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // clickMenuItem returns true when the screen handles home, and handling it finishes the
        // screen.
        assertTrue(shadowOf(applying).clickMenuItem(android.R.id.home));
        assertTrue(applying.isFinishing());

        EvaluateDetailActivity live = TrialScreens.detail(921);
        AppTestSupport.idleUntil(() -> shown(live) != null && shown(live).getView() != null);
        assertTrue(shown(live) instanceof EvaluatingFragment);
        // before its live it joins the trial's chat rooms
        AppTestSupport.idleUntil(() -> ImMessageUtils.getInstance().isLogin());
        AppTestSupport.idleFor(200);
        assertNotEquals(live.getString(R.string.im_connect_failed), ShadowToast.getTextOfLatestToast());
        // a tap shows the live view's bar, which hides again three seconds later
        long now = SystemClock.uptimeMillis();
        // Down and up with the same timestamps make a tap at point 10,10.
        live.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        live.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(live.getSupportActionBar().isShowing());
        // 3100 ms is just past the three seconds after which the bar hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertFalse(live.getSupportActionBar().isShowing());

        // an unknown trial: the server refuses and the page closes
        EvaluateDetailActivity missing = TrialScreens.detail(999);
        // The server refuses trial 999, so the screen finishes without adding a fragment.
        AppTestSupport.idleUntil(missing::isFinishing);
        assertNull(shown(missing));
    }
}
