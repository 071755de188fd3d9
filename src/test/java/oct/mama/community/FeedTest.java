/*
 * Exercises the community feed inside Community.FeedHost against the app server. Each test either
 * signs in or stays signed out, opens the feed and waits for the post it needs to be bound. It
 * then clicks the post's like, comment or content views and checks the row text, toasts, started
 * screens and the rows the server stores. The tall screen qualifier lets many rows be laid out at
 * once, and signing out after each test keeps a login from carrying over.
 */
package oct.mama.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.MessageFormat;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.UnionDynamicDetails;
import oct.mama.adapter.UnionDynamicListAdapter;
import oct.mama.globalVar.MMContext;
import oct.mama.view.UnionDynamicInputLayout;
import standin.Db;

/** The community feed, likes on it and inline comments. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class FeedTest {

    @Before
    public void setUp() {
        // Starts the server before any screen sends a request.
        AppTestSupport.server();
    }

    @After
    public void tearDown() {
        // Signs out so that no login carries into the next test.
        AppTestSupport.signOut();
    }

    static Community.FeedHost openFeed(String text) {
        // setup runs the host through create, start, resume and visible before the list is read.
        Community.FeedHost host = Robolectric.buildActivity(Community.FeedHost.class).setup().get();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.mRecyclerView);
        // The wait ends only when the adapter has items and scrollTo can find the wanted text in a
        // bound row.
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0 && Community.scrollTo(list, text) != null);
        return host;
    }

    @Test
    public void readsTheFeedAndOpensAPost() {
        AppTestSupport.signIn("13800000102", "bella102");
        Community.FeedHost host = openFeed("Which stroller do you use?");
        // The like label must be the can-like format filled in with the like count the server
        // stores for post 7001, so it follows the data rather than a fixed number.
        View row = Community.scrollTo((RecyclerView) host.findViewById(R.id.mRecyclerView), "Which stroller do you use?");
        // Bella liked it and sees both comments under it
        assertEquals(MessageFormat.format(host.getString(R.string.item_card_list_union_dynamic_can_like), Db.i(Community.feed(7001), "like")),
                ((TextView) row.findViewById(R.id.text_like)).getText().toString());
        // Opening the comments shows both stored comments, each prefixed with its writer and, for
        // a reply, with the person replied to.
        row.findViewById(R.id.text_comment).performClick();
        Community.frame();
        assertNotNull(Community.text(row, "Bella: We love our light one"));
        assertNotNull(Community.text(row, "Amy replies to Bella: Thanks, which brand?"));
        // Clicking the content starts the details screen with the post id passed as a string
        // extra.
        row.findViewById(R.id.text_content).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(UnionDynamicDetails.class.getName(), next.getComponent().getClassName());
        assertEquals("7001", next.getStringExtra("id"));
        assertNotNull(Community.scrollTo((RecyclerView) host.findViewById(R.id.mRecyclerView), "Picnic in the park this Sunday"));
    }

    @Test
    public void likesAndUnlikesAPost() {
        AppTestSupport.signIn("13800000105", "emma105");
        Community.FeedHost host = openFeed("Picnic in the park this Sunday");
        View row = Community.scrollTo((RecyclerView) host.findViewById(R.id.mRecyclerView), "Picnic in the park this Sunday");
        TextView like = (TextView) row.findViewById(R.id.text_like);
        // Before any click the row shows the plain like label, so this user has not liked the post
        // yet.
        assertEquals(host.getString(R.string.item_card_list_union_dynamic_like), like.getText().toString());

        like.performClick();
        // The label changes at once to a count of 1; the test then waits for the server's count
        // and for a like row of type great for user 105.
        assertEquals(MessageFormat.format(host.getString(R.string.xlmm_like_number), 1), like.getText().toString());
        AppTestSupport.idleUntil(() -> Db.i(Community.feed(7002), "like") == 1);
        assertNotNull(liked(105, 7002));

        like.performClick();
        // A second click unlikes the post: the label goes back to the thumb text, the server count
        // returns to 0 and the like row is gone.
        assertEquals(host.getString(R.string.xlmm_thumb_description), like.getText().toString());
        AppTestSupport.idleUntil(() -> Db.i(Community.feed(7002), "like") == 0);
        assertNull(liked(105, 7002));
    }

    @Test
    public void likeAndCommentNeedSignIn() {
        Community.FeedHost host = openFeed("Picnic in the park this Sunday");
        // Pops any intent started while the feed was opening, so the next read is the one the like
        // click starts.
        shadowOf(host).getNextStartedActivity();
        View row = Community.scrollTo((RecyclerView) host.findViewById(R.id.mRecyclerView), "Picnic in the park this Sunday");
        row.findViewById(R.id.text_like).performClick();
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().endsWith("SignIn"));
        // No like row is stored under user id 0 for this post.
        assertNull(liked(0, 7002));

        row.findViewById(R.id.text_comment).performClick();
        Community.frame();
        row.findViewById(R.id.text_post_comment).performClick();
        EditText input = (EditText) host.findViewById(R.id.input_content);
        input.setText("Hello");
        // Sending a comment while signed out is refused with a toast, and the sign-in screen is
        // started.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(host.getString(R.string.notice_not_login_alert), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(host).getNextStartedActivity().getComponent().getClassName().endsWith("SignIn"));
    }

    @Test
    public void commentsOnAPostInTheFeed() {
        AppTestSupport.signIn("13800000105", "emma105");
        Community.FeedHost host = openFeed("Tips for teething nights");
        View row = Community.scrollTo((RecyclerView) host.findViewById(R.id.mRecyclerView), "Tips for teething nights");
        // Reads the server's count before posting, so the later check is relative to the seed
        // data.
        int comments = Db.i(Community.feed(7003), "comments_num");
        row.findViewById(R.id.text_comment).performClick();
        Community.frame();
        row.findViewById(R.id.text_post_comment).performClick();
        UnionDynamicInputLayout panel = (UnionDynamicInputLayout) host.findViewById(R.id.mInputLayout);
        // The input panel is visible once the post-comment control has been clicked.
        assertEquals(View.VISIBLE, panel.getVisibility());
        EditText input = (EditText) panel.findViewById(R.id.input_content);
        input.setText("A cold teether helps us");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The new comment appears in the row, with the writer's name, once the reply arrives.
        AppTestSupport.idleUntil(() -> Community.text(row, "Emma: A cold teether helps us") != null);

        assertEquals(host.getString(R.string.notice_submit_comment_success), ShadowToast.getTextOfLatestToast());
        // After a successful post the panel hides and the comment counter shows one more.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(MessageFormat.format(host.getString(R.string.union_list_comment_count_format), comments + 1),
                ((TextView) row.findViewById(R.id.text_comment)).getText().toString());
        // The newest comment from user 105 holds the text and the post id as entity_id, and the
        // post's stored count has risen by one.
        JsonObject held = Community.last("comments", "from_user", 105);
        assertEquals("A cold teether helps us", Db.s(held, "content"));
        assertEquals(7003, Db.i(held, "entity_id"));
        assertEquals(comments + 1, Db.i(Community.feed(7003), "comments_num"));
    }

    @Test
    public void emptyOrTooLongCommentIsNotPosted() {
        AppTestSupport.signIn("13800000105", "emma105");
        Community.FeedHost host = openFeed("Tips for teething nights");
        View row = Community.scrollTo((RecyclerView) host.findViewById(R.id.mRecyclerView), "Tips for teething nights");
        // Stored comment count before both attempts; neither attempt may change it.
        int held = AppTestSupport.server().db.table("comments").size();
        row.findViewById(R.id.text_comment).performClick();
        Community.frame();
        row.findViewById(R.id.text_post_comment).performClick();
        EditText input = (EditText) host.findViewById(R.id.input_content);
        // Sending the empty input is refused with the empty-content toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(host.getString(R.string.notice_dynamic_comment_content_is_empty), ShadowToast.getTextOfLatestToast());

        // Builds 501 copies of the letter a by replacing the zero chars of a new array, one more
        // than the 500 named in the expected message. That message arrives later, so the test
        // waits for it.
        input.setText(new String(new char[501]).replace('\0', 'a'));
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppTestSupport.idleUntil(() -> "The text is longer than 500 characters".equals(ShadowToast.getTextOfLatestToast()));
        // The panel stays open after the refusal.
        assertEquals(View.VISIBLE, host.findViewById(R.id.mInputLayout).getVisibility());
        assertEquals(held, AppTestSupport.server().db.table("comments").size());
    }

    @Test
    public void remindCountsFallingToZeroKeepTheFirstPost() {
        AppTestSupport.signIn("13800000105", "emma105");
        Community.FeedHost host = openFeed("Which stroller do you use?");
        RecyclerView list = (RecyclerView) host.findViewById(R.id.mRecyclerView);
        UnionDynamicListAdapter adapter = (UnionDynamicListAdapter) list.getAdapter();
        // The discovery feed has no remind row, so counts that fall to zero take no row away.
        MMContext.context().setSolutionNum(1);
        // Lets the count of 1 be handled before it drops to 0.
        AppTestSupport.idleFor(500);
        MMContext.context().setSolutionNum(0);
        Community.frame();
        list.scrollToPosition(0);
        Community.frame();
        // After scrolling to the top, position 0 must be bound and must show the adapter's first
        // post, so no row was removed or shifted.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        assertEquals(adapter.getItem(0).getContent(),
                ((TextView) first.itemView.findViewById(R.id.text_content)).getText().toString());
    }

    /**
     * Returns the like of type great by the given user on the given post from the server's likes
     * table, or null if there is none.
     */
    static JsonObject liked(int user, int post) {
        for (Object o : AppTestSupport.server().db.findAll("likes", "entity_id", post)) {
            if (Db.i((JsonObject) o, "user_id") == user && "great".equals(Db.s((JsonObject) o, "type"))) {
                return (JsonObject) o;
            }
        }
        return null;
    }
}
