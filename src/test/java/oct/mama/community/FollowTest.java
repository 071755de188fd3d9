/*
 * Robolectric tests that drive the guest profile screen, the follow toggle, the followed and
 * follower lists and the trial story list against the test server. They check both what the
 * screens show and the rows the server's db holds afterwards. Each test signs in as needed or
 * stays signed out, builds its activity, and waits with AppTestSupport.idleUntil for the
 * asynchronous loads. It then asserts on views and on the intents the screen starts. The private
 * helpers read the follows table directly, so expected counts come from the db rather than fixed
 * numbers.
 */
package oct.mama.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.EvaluateStoryActivity;
import oct.mama.activity.Gallery;
import oct.mama.activity.MyFollowedListActivity;
import oct.mama.activity.MyFollowerListActivity;
import oct.mama.activity.PersonalPageGuestActivity;
import oct.mama.activity.UnionDynamicDetails;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.view.FollowView;
import standin.Db;

/** Another user's page, following, the follow lists and a user's trial story. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FollowTest {

    /**
     * Application context used to build the intents that each screen's static getIntent factory
     * returns.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Called before every test with its result unused, ahead of any screen that loads data;
        // later db lookups reach the same server through this call.
        AppTestSupport.server();
    }

    @After
    public void tearDown() {
        // Several tests sign in as different users, so signing out here keeps one test's session
        // from carrying into the next.
        AppTestSupport.signOut();
    }

    /**
     * Scans every follows row whose user_id is user and reports whether any has follow_uid equal
     * to target. For example, follows(105, 103) turns true once user 105's follow has been stored.
     * Each row is cast to JsonObject before its field is read.
     */
    private static boolean follows(int user, int target) {
        for (Object o : AppTestSupport.server().db.findAll("follows", "user_id", user)) {
            if (Db.i((com.google.gson.JsonObject) o, "follow_uid") == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts rows whose follow_uid is user, that is, how many users follow them. Tests compare
     * screen text with this count instead of a fixed number.
     */
    private static int followers(int user) {
        return AppTestSupport.server().db.findAll("follows", "follow_uid", user).size();
    }

    /**
     * Builds the guest page for uid and then blocks until the name view has text. The profile
     * fills in asynchronously, so asserting any earlier would see an empty name.
     */
    private PersonalPageGuestActivity page(int uid) {
        PersonalPageGuestActivity page = Robolectric.buildActivity(PersonalPageGuestActivity.class,
                PersonalPageGuestActivity.getIntent(app, uid)).setup().get();
        TextView name = (TextView) page.findViewById(R.id.personal_page_name);
        AppTestSupport.idleUntil(() -> name.getText().length() > 0);
        return page;
    }

    @Test
    public void viewsAnotherUsersPage() {
        AppTestSupport.signIn("13800000102", "bella102");
        // Routing the user_profile link must start the guest page; the screen it returns is not
        // used, and page(101) builds a fresh one.
        GroupTest.follow("mmlm://user_profile?uid=101", PersonalPageGuestActivity.class);
        PersonalPageGuestActivity page = page(101);
        assertTrue(((TextView) page.findViewById(R.id.personal_page_name)).getText().toString().contains("Amy"));
        assertEquals("Mama ID: amy101", ((TextView) page.findViewById(R.id.personal_page_mamaid)).getText().toString());
        assertEquals(String.valueOf(followers(101)), ((TextView) page.findViewById(R.id.personal_page_follower)).getText().toString());
        // The signed-in user 102 already follows 101, so the toggle starts checked.
        assertTrue(((FollowView) page.findViewById(R.id.personal_page_concern)).isChecked());
        RecyclerView posts = (RecyclerView) page.findViewById(R.id.main_recycler);
        // Posts load separately from the profile header, so this waits until the post row can be
        // scrolled into view.
        AppTestSupport.idleUntil(() -> Community.scrollTo(posts, "Which stroller do you use?") != null);

        page.findViewById(R.id.personal_page_avatar).performClick();
        // getNextStartedActivity removes the intent it returns, so the follower-area click below
        // is read as the next intent.
        assertEquals(Gallery.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.personal_page_items_area_left).performClick();
        Intent list = shadowOf(page).getNextStartedActivity();
        assertEquals(MyFollowerListActivity.class.getName(), list.getComponent().getClassName());
        // The follower list gets the profile's uid, not the signed-in user's; 0 is the default, so
        // a missing extra fails here.
        assertEquals(101, list.getIntExtra("uid", 0));
    }

    @Test
    public void followsAndUnfollowsAUser() {
        AppTestSupport.signIn("13800000105", "emma105");
        PersonalPageGuestActivity page = page(103);
        FollowView follow = (FollowView) page.findViewById(R.id.personal_page_concern);
        TextView count = (TextView) page.findViewById(R.id.personal_page_follower);
        // Baseline read from the db: the count must read before + 1 after following and before
        // again after unfollowing.
        int before = followers(103);
        assertFalse(follow.isChecked());
        AppTestSupport.tap(follow);
        // The count is checked before waiting for the toggle, so it must already show the new
        // number when tap returns.
        assertEquals(String.valueOf(before + 1), count.getText().toString());
        // Waiting until the toggle is enabled again lets the follow request finish before state
        // and the db are checked.
        AppTestSupport.idleUntil(follow::isEnabled);
        assertTrue(follow.isChecked());
        assertTrue(follows(105, 103));

        // unfollowing asks first
        AppTestSupport.tap(follow);
        // ui_dialog_left confirms here. Afterwards the follows row must be gone and the toggle
        // enabled before its state is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_dialog_left).performClick();
        AppTestSupport.idleUntil(() -> !follows(105, 103) && follow.isEnabled());
        assertFalse(follow.isChecked());
        assertEquals(String.valueOf(before), count.getText().toString());
    }

    @Test
    public void followNeedsSignIn() {
        // There is no signIn call, so this runs signed out.
        PersonalPageGuestActivity page = page(103);
        int before = followers(103);
        AppTestSupport.tap(page.findViewById(R.id.personal_page_concern));
        // Signed out, the tap starts a screen whose class name ends in SignIn, and the follower
        // count in the db stays the same.
        assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().endsWith("SignIn"));
        assertEquals(before, followers(103));
    }

    @Test
    public void listsWhomAUserFollowsAndWhoFollowsThem() {
        AppTestSupport.signIn("13800000102", "bella102");
        // Given uid 101 the list shows whom that user follows, under the other-user title. The
        // overload without a uid, below, shows the signed-in user's own list.
        MyFollowedListActivity followed = Robolectric.buildActivity(MyFollowedListActivity.class,
                MyFollowedListActivity.getIntent(app, 101)).setup().get();
        RecyclerView list = (RecyclerView) followed.findViewById(R.id.recyclerView);
        AppTestSupport.idleUntil(() -> Community.row(list, "Cara") != null);
        assertEquals(followed.getString(R.string.other_follow_list), followed.getTitle().toString());

        MyFollowerListActivity followers = Robolectric.buildActivity(MyFollowerListActivity.class,
                MyFollowerListActivity.getIntent(app, 101)).setup().get();
        RecyclerView fans = (RecyclerView) followers.findViewById(R.id.list);
        AppTestSupport.idleUntil(() -> Community.row(fans, "Emma") != null);
        assertNotNull(Community.row(fans, "Bella"));
        // The row count must equal the db's follower count, so no follower is dropped or shown
        // twice.
        assertEquals(followers(101), fans.getAdapter().getItemCount());
        Community.row(fans, "Emma").performClick();
        // Clicking a follower row starts a screen carrying that row's uid, 105.
        assertEquals(105, shadowOf(followers).getNextStartedActivity().getIntExtra("uid", 0));

        // my own list: no one followed yet
        AppTestSupport.signIn("13800000107", "gina107");
        MyFollowedListActivity mine = Robolectric.buildActivity(MyFollowedListActivity.class,
                MyFollowedListActivity.getIntent(app)).setup().get();
        AutoLoadRecyclerView none = (AutoLoadRecyclerView) mine.findViewById(R.id.recyclerView);
        // The empty view is set once the load ends with nothing to show; user 107 has no follows
        // rows.
        AppTestSupport.idleUntil(() -> none.getEmptyView() != null);
        assertEquals(0, none.getAdapter().getItemCount());
        assertEquals(mine.getString(R.string.my_follow_list), mine.getTitle().toString());
    }

    @Test
    public void readsAUsersTrialStory() {
        AppTestSupport.signIn("13800000102", "bella102");
        EvaluateStoryActivity story = Robolectric.buildActivity(EvaluateStoryActivity.class,
                EvaluateStoryActivity.getIntent(app, 104)).setup().get();
        RecyclerView list = (RecyclerView) story.findViewById(R.id.evaluate_story_list_view);
        AppTestSupport.idleUntil(() -> Community.scrollTo(list, "The glass bottle after two weeks") != null);
        assertEquals("Trial story of Dora", story.getTitle().toString());
        assertNotNull(Community.scrollTo(list, "Sleep sack: warm but small"));
        Community.scrollTo(list, "The glass bottle after two weeks").performClick();
        Intent details = shadowOf(story).getNextStartedActivity();
        assertEquals(UnionDynamicDetails.class.getName(), details.getComponent().getClassName());
        // A story entry opens the details screen by entity_id and leaves the id extra unset. This
        // differs from MyPostTest, where a post passes id.
        assertEquals(7005, details.getIntExtra("entity_id", 0));
        assertNull(details.getStringExtra("id"));
    }
}
