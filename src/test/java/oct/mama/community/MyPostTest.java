/*
 * Robolectric tests for MyPost in its two modes, the signed-in user's posts and their replies, and
 * for GreatListActivity, which lists who liked a post. setUp signs in as user 101 for every test.
 * Each test opens a screen and waits for a known row. It then checks likes, deletion, the started
 * detail or profile screens, and counts against the server's feed rows.
 */
package oct.mama.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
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
import oct.mama.activity.GreatListActivity;
import oct.mama.activity.MyPost;
import oct.mama.activity.PersonalPageGuestActivity;
import oct.mama.activity.UnionDynamicDetails;
import standin.Db;

/** My posts and my replies (MyPost); who liked a post (GreatListActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MyPostTest {

    /**
     * Every test runs signed in as user 101, so the lists show that user's posts and replies.
     */
    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn("13800000101", "amy101");
    }

    @After
    public void tearDown() {
        // Signing out after each test clears the session that setUp opened.
        AppTestSupport.signOut();
    }

    /**
     * replies goes under PARAM_SHOW_POST as given, and callers pass MyPost.MY_POST or MY_REPLY.
     * Waiting for the shown row means the first load is done.
     */
    private static MyPost open(boolean replies, String shown) {
        MyPost screen = Robolectric.buildActivity(MyPost.class, new Intent(RuntimeEnvironment.getApplication(), MyPost.class)
                .putExtra(MyPost.PARAM_SHOW_POST, replies)).setup().get();
        AppTestSupport.idleUntil(() -> Community.row(screen.findViewById(R.id.list_view), shown) != null);
        return screen;
    }

    @Test
    public void listsMyPostsLikesOneAndDeletesOne() {
        MyPost screen = open(MyPost.MY_POST, "Lost a blue glove at the park");
        assertNotNull(Community.row(screen.findViewById(R.id.list_view), "Which stroller do you use?"));
        View glove = Community.row(screen.findViewById(R.id.list_view), "Lost a blue glove at the park");
        glove.findViewById(R.id.like_layout).performClick();
        // The row's like count changes at once, and the wait below checks that the server stored a
        // like by 101 on post 7007.
        assertEquals("1", ((TextView) glove.findViewById(R.id.like)).getText().toString());
        AppTestSupport.idleUntil(() -> FeedTest.liked(101, 7007) != null);

        // long press, then "delete" in the menu
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        // A long press opens a menu whose first item deletes. The wait until Community.feed(7007)
        // is null confirms the server removed the post. A frame then lets the list redraw before
        // the row is checked gone.
        glove.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(menu).clickOnItem(0);
        AppTestSupport.idleUntil(() -> Community.feed(7007) == null);
        Community.frame();
        assertNull(Community.row(list, "Lost a blue glove at the park"));

        View stroller = Community.row(list, "Which stroller do you use?");
        // performItemClick needs an adapter position, taken from the row view itself so it stays
        // right after the deletion shifted rows.
        list.performItemClick(stroller, list.getPositionForView(stroller), 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(UnionDynamicDetails.class.getName(), detail.getComponent().getClassName());
        // Post detail gets the post id under the id extra.
        assertEquals(7001, detail.getIntExtra("id", 0));
    }

    @Test
    public void listsMyReplies() {
        MyPost screen = open(MyPost.MY_REPLY, "Thanks, which brand?");
        assertEquals(screen.getString(R.string.my_reply_post), screen.getTitle().toString());
    }

    @Test
    public void showsWhoLikedAPost() {
        GreatListActivity likers = Robolectric.buildActivity(GreatListActivity.class,
                GreatListActivity.getIntent(RuntimeEnvironment.getApplication(), 7001)).setup().get();
        RecyclerView list = (RecyclerView) likers.findViewById(R.id.recyclerview);
        AppTestSupport.idleUntil(() -> Community.row(list, "Bella") != null);
        assertNotNull(Community.row(list, "Cara"));
        Community.row(list, "Cara").findViewById(R.id.name).performClick();
        Intent page = shadowOf(likers).getNextStartedActivity();
        assertEquals(PersonalPageGuestActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(103, page.getIntExtra("uid", 0));
        // The number of likers shown must equal the post's like field in the db.
        assertEquals(Db.i(Community.feed(7001), "like"), list.getAdapter().getItemCount());
    }
}
