/*
 * Tests the live view of the trial detail screen for user 982, on a tall screen so that whole
 * pages lay out. Trial 921 has not started its live and trial 923 has ended. Every screen opens
 * through TrialScreens.detail, and each check waits with idleUntil for views that filled in after
 * loading. Subscription state is read straight from the server's subscriptions table rather than
 * from the screen.
 */
package oct.mama.trials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.EvaluateDetailActivity;
import oct.mama.activity.EvaluateMemberActivity;
import standin.Db;

/** The live view of a trial before, during and after its live. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class LiveTrialViewTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn("13800000982", "jade982");
    }

    private static EvaluateDetailActivity open(int evaluateId) {
        EvaluateDetailActivity screen = TrialScreens.detail(evaluateId);
        // The pager exists only once the detail has loaded, so open returns a screen whose live
        // view is ready to search.
        AppTestSupport.idleUntil(() -> screen.findViewById(R.id.viewpager) != null);
        return screen;
    }

    private static View shownText(EvaluateDetailActivity screen, String text) {
        // The search covers the whole window, so a match anywhere on the screen counts; a null
        // result means the text is not shown.
        return TrialScreens.text(screen.getWindow().getDecorView(), text);
    }

    private static boolean subscribed() {
        // The result is true if any subscription to trial 921 has user_id 982 as Db.i gives it.
        for (JsonElement e : AppTestSupport.server().db.findAll("subscriptions", "evaluate_id", 921)) {
            if (Db.i(e.getAsJsonObject(), "user_id") == 982) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void subscribesToTheLiveReminderBeforeItStarts() {
        EvaluateDetailActivity screen = open(921);
        AppTestSupport.idleUntil(() -> screen.findViewById(R.id.ivEvaluateSubscribe) != null);
        View bell = screen.findViewById(R.id.ivEvaluateSubscribe);
        // The bell's selected state mirrors the subscription: it starts unselected, and each click
        // flips it once the server has answered.
        assertFalse(bell.isSelected());
        bell.performClick();
        AppTestSupport.idleUntil(bell::isSelected);
        assertTrue(subscribed());
        assertEquals("We will remind you when the live starts", ShadowToast.getTextOfLatestToast());
        bell.performClick();
        AppTestSupport.idleUntil(() -> !bell.isSelected());
        // A second click must delete the server row, not just clear the selection.
        assertFalse(subscribed());
        assertEquals("The reminder is cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readsTheTrialInfoAndItsMembers() {
        EvaluateDetailActivity screen = open(921);
        AppTestSupport.idleUntil(() -> shownText(screen, "Is glass better than plastic?") != null);
        assertNotNull(shownText(screen, "Clear Bottles since 1990."));
        assertNotNull(shownText(screen, "Jade"));

        // The member list is a separate activity that is given only the trial id.
        EvaluateMemberActivity members = TrialScreens.start(EvaluateMemberActivity.class,
                new Intent().putExtra("evaluate_id", 921));
        AppTestSupport.idleUntil(() -> TrialScreens.text(members.getWindow().getDecorView(), "Iris") != null);
        assertNotNull(TrialScreens.text(members.getWindow().getDecorView(), "Jade"));
    }

    @Test
    public void buysFromTheFlashSale() {
        EvaluateDetailActivity screen = open(921);
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The flash sale list loads after the pager moves to page 1, so the test waits for its
        // first product.
        AppTestSupport.idleUntil(() -> shownText(screen, "Glass Baby Bottle 160ml") != null);
        assertNotNull(shownText(screen, "Bottle Brush"));
        View row = shownText(screen, "Glass Baby Bottle 160ml");
        // This climbs from the title's view through its parents to the first one with a click
        // listener, which is the product row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("CommonWebView"));
        // The started web view must load the detail page of product 1.
        assertTrue(next.getStringExtra("url").endsWith("m=Product&c=Index&a=detail&id=1"));
    }

    @Test
    public void readsTheResultsAndReportsOfAnEndedTrial() {
        EvaluateDetailActivity screen = open(923);
        AppTestSupport.idleUntil(() -> shownText(screen, "The soft blocks kept us busy all week") != null);
        // Trial 921's question must not appear on trial 923, which shows its reports instead.
        assertNull(shownText(screen, "Is glass better than plastic?"));
        // no further reading offered for this trial
        assertFalse(screen.findViewById(R.id.evaluate_expand_text).isShown());
    }
}
