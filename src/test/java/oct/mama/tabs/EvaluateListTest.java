/*
 * Covers the trials tab. It checks the class tabs loaded from the server, the banner counting
 * approved trials not yet bought, and the remind-me toggle that subscribes a user to a trial's
 * live. It also checks the tap that opens a trial's detail. subscription finds the row subscribing
 * user 901 to trial 921, setUp removes it so each test starts unsubscribed, and page reads a class
 * page's view through the pager adapter. The second test checks that a signed-out tap leads to
 * SignIn, and that a server refusal puts the toggle back. The refusal is caused by changing the
 * trial's status partway through the test.
 */
package oct.mama.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import oct.mama.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.EvaluateDetailActivity;
import oct.mama.activity.MainActivity;
import oct.mama.widget.CheckImageView;
import standin.Db;

/** The trials tab, its class tabs, the live reminder and the way to a trial. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class EvaluateListTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signOut();
        // Runs after sign-out so that each test starts with user 901 unsubscribed from trial 921,
        // whatever an earlier test left.
        AppTestSupport.server().db.table("subscriptions").remove(subscription());
    }

    @After
    public void tearDown() {
        TabScreens.closeAll();
    }

    private static JsonObject subscription() {
        JsonObject found = null;
        for (Object o : AppTestSupport.server().db.findAll("subscriptions", "evaluate_id", 921)) {
            // Keeps the last match for user 901 among the subscriptions of trial 921, or null if
            // there is none; the assertNotNull and assertNull checks rely on this.
            found = Db.i((JsonObject) o, "user_id") == 901 ? (JsonObject) o : found;
        }
        return found;
    }

    private static View page(MainActivity screen, int index) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.home_viewpager);
        // The view for a tab index is taken from the pager's adapter; index 0 is the first class
        // tab and index 2 is the Toys tab.
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void browsesTrialsByClassSubscribesAndOpensOne() {
        AppTestSupport.signIn("13800000901", "tulip901");
        MainActivity screen = TabScreens.launch();
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.home_TabLayout);
        // Waits for three class tabs and for the first page to list the sleep sack, since both
        // arrive from the server asynchronously.
        AppTestSupport.idleUntil(() -> tabs.getTabCount() == 3 && TabScreens.text(page(screen, 0), "Sleep sack") != null);
        assertEquals("Feeding", tabs.getTabAt(1).getText().toString());
        assertEquals("Toys", tabs.getTabAt(2).getText().toString());
        View home = page(screen, 0);
        // the approved trial of this user waits to be bought
        assertEquals("1 approved trial product(s) to buy", ((TextView) home.findViewById(R.id.evl_tv_unbuy)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mine_iv_host_ad).getVisibility());
        // The wooden blocks trial belongs to another class and must not appear on the first page.
        assertNull(TabScreens.text(home, "Wooden blocks"));

        View bottle = TabScreens.row(home.findViewById(R.id.evaluate_tab_list), "Glass feeding bottle");
        CheckImageView remind = (CheckImageView) bottle.findViewById(R.id.remind_me);
        remind.performClick();
        // The toggle is disabled while its request runs; once it is enabled again the result is
        // in, so the checked state and the toast can be asserted.
        AppTestSupport.idleUntil(remind::isEnabled);
        assertTrue(remind.isChecked());
        assertEquals(screen.getString(R.string.evl_remind_success), ShadowToast.getTextOfLatestToast());
        // The server must now hold the subscription.
        assertNotNull(subscription());

        bottle.performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(EvaluateDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The trial id travels as an int extra; 0 is the default and would show that the extra is
        // missing.
        assertEquals(921, detail.getIntExtra(EvaluateDetailActivity.EVALUATE_ID, 0));

        // Selecting the Toys tab loads its page, which must hold the blocks but not the sleep
        // sack.
        tabs.getTabAt(2).select();
        AppTestSupport.idleUntil(() -> TabScreens.text(page(screen, 2), "Wooden blocks") != null);
        assertNull(TabScreens.text(page(screen, 2), "Sleep sack"));
    }

    @Test
    public void reminderNeedsLoginAndAComingLive() {
        MainActivity screen = TabScreens.launch();
        AppTestSupport.idleUntil(() -> TabScreens.text(page(screen, 0), "Glass feeding bottle") != null);
        CheckImageView remind = (CheckImageView) TabScreens.row(page(screen, 0).findViewById(R.id.evaluate_tab_list), "Glass feeding bottle").findViewById(R.id.remind_me);
        remind.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Signed out, the tap starts SignIn instead of subscribing and leaves the toggle
        // unchecked.
        assertTrue(next.getComponent().getClassName().endsWith("SignIn"));
        assertFalse(remind.isChecked());

        // the live began after the list was shown: the server refuses and the reminder is put back
        AppTestSupport.signIn("13800000901", "tulip901");
        JsonObject trial = AppTestSupport.server().db.find("evaluates", "id", 921);
        // Editing the held row in place makes the server treat the live as started on the next
        // request, while the list still shows it as coming.
        trial.addProperty("evaluate_status", "evaling");
        try {
            remind.performClick();
            AppTestSupport.idleUntil(remind::isEnabled);
        } finally {
            // Restored in finally so that other tests see the trial before its live again.
            trial.addProperty("evaluate_status", "before_eval");
        }
        // The refused request must uncheck the toggle, show the server's message and leave no
        // subscription behind.
        assertFalse(remind.isChecked());
        assertEquals("The live has started already", ShadowToast.getTextOfLatestToast());
        assertNull(subscription());
    }
}
