/*
 * Checks the me tab in two states. Signed in as user 901, the page must show the profile header,
 * the baby line, hobbies, the trial story summary and the user's own posts. Its story,
 * wait-for-pay and cart entries must start their activities with the right extras. Signed out on a
 * phone-sized screen, the header must sit below the action bar, the list must be empty and the
 * login button must lead to SignIn. After signing in as a user with no profile data, leaving and
 * reopening the tab must rebuild it with prompts to add baby info and hobbies and to post.
 */
package oct.mama.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import oct.mama.AppTestRunner;
import org.robolectric.annotation.Config;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.EvaluateStoryActivity;
import oct.mama.activity.MainActivity;
import oct.mama.activity.MyOrder;
import oct.mama.activity.PhotoSelectedActivity;
import oct.mama.activity.SetMyStatus;
import oct.mama.activity.ShoppingCart;

/** The "me" tab: profile header, order shortcuts, baby info, hobbies, trial story, own feed and the entries. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class PersonalPageTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        // Each test starts signed out; the first one signs in itself.
        AppTestSupport.signOut();
    }

    @After
    public void tearDown() {
        TabScreens.closeAll();
    }

    private static String text(MainActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String started(MainActivity screen) {
        // Pops the next queued started intent, so each call returns the activity started by the
        // latest tap.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsMyPageAndOpensItsEntries() {
        AppTestSupport.signIn("13800000901", "tulip901");
        MainActivity screen = TabScreens.launch();
        TabScreens.openTab(screen, R.id.me);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.personal_host_list);
        // Waits for one of the user's posts, since the feed loads from the server after the tab
        // opens.
        AppTestSupport.idleUntil(() -> TabScreens.text(list, "Our first week with the glass bottle") != null);
        assertNotNull(TabScreens.text(list, "Bath time tips"));
        assertEquals("Tulip", text(screen, R.id.personal_host_name));
        assertEquals("Sunshine Mums", text(screen, R.id.personal_host_group));
        String baby = text(screen, R.id.baby_birth);
        // The baby line must begin with the baby-girl string and end with a full-width semicolon
        // followed by the baby's name; the assertion message prints the whole line on failure.
        assertTrue(baby, baby.startsWith(screen.getString(R.string.util_baby_girl)) && baby.endsWith("；Sunshine"));
        // A hobby appears as a row of the same list.
        assertNotNull(TabScreens.text(list, "Reading"));
        // two reports held for her, one recommended and one with the best score
        assertEquals(screen.getString(R.string.util_evaluate_story, 2, 1, 1), text(screen, R.id.evaluate_story_content));

        screen.findViewById(R.id.evaluate_story_layout).performClick();
        Intent story = shadowOf(screen).getNextStartedActivity();
        assertEquals(EvaluateStoryActivity.class.getName(), story.getComponent().getClassName());
        // The story activity receives the user's id as the uid extra.
        assertEquals(901, story.getIntExtra("uid", 0));
        screen.findViewById(R.id.wait_for_pay_container).performClick();
        Intent orders = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyOrder.class.getName(), orders.getComponent().getClassName());
        // The wait-for-pay shortcut opens MyOrder with type 1; -1 is the default and would show
        // that the extra is missing.
        assertEquals(1, orders.getIntExtra("type", -1));
        screen.findViewById(R.id.personal_host_cart).performClick();
        assertEquals(ShoppingCart.class.getName(), started(screen));
    }

    @Test
    @Config(qualifiers = AppTestSupport.PHONE)
    public void signedOutPageAsksToSignInAndAnEmptyProfileOffersToFillIt() {
        MainActivity screen = TabScreens.launch();
        TabScreens.openTab(screen, R.id.me);
        // the header shows whole below the title bar
        int[] header = new int[2];
        screen.findViewById(R.id.personal_host_avatar).getLocationInWindow(header);
        // getLocationInWindow fills in x then y, so a y at or below the action bar's height means
        // the title bar does not cover the avatar.
        assertTrue(header[1] >= screen.getSupportActionBar().getHeight());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.personal_host_login_hint).getVisibility());
        // Signed out, no posts are loaded, so the adapter holds no items.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.personal_host_list)).getAdapter().getItemCount());
        screen.findViewById(R.id.personal_host_login).performClick();
        assertTrue(started(screen).endsWith("SignIn"));

        // Rose has no baby info, hobbies or posts yet; coming back to the tab after signing in shows her page
        AppTestSupport.signIn("13800000002", "mama456");
        // Switching to another tab and back is the path under test for showing the signed-in page.
        TabScreens.openTab(screen, R.id.evaluate);
        TabScreens.openTab(screen, R.id.me);
        // The prompt views exist only once the empty profile has been loaded, so the wait checks
        // that they exist rather than that they are visible.
        AppTestSupport.idleUntil(() -> screen.findViewById(R.id.set_baby_birth) != null
                && screen.findViewById(R.id.explore_now) != null);
        assertEquals("Rose", text(screen, R.id.personal_host_name));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.set_baby_birth).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.set_user_hobby).getVisibility());
        // isShown is false when the view or any ancestor is hidden, so a user without reports gets
        // no visible story summary.
        assertFalse(screen.findViewById(R.id.evaluate_story_content).isShown());
        screen.findViewById(R.id.set_baby_birth).performClick();
        assertEquals(SetMyStatus.class.getName(), started(screen));
        screen.findViewById(R.id.explore_now).performClick();
        assertEquals(PhotoSelectedActivity.class.getName(), started(screen));
    }
}
