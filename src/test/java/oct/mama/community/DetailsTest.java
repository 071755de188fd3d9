/*
 * Checks UnionDynamicDetails against the server's posts and comments, replies through
 * CommonEditor, and deletes through the confirmation popup. open builds the details screen from
 * the given extras and returns only once the list shows a known text. confirm presses the right
 * button of the latest popup window. Every test ends signed out in tearDown. The tall screen
 * qualifier gives the lists room to lay out many rows.
 */
package oct.mama.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.MessageFormat;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonEditor;
import oct.mama.activity.MainActivity;
import oct.mama.activity.UnionDynamicDetails;
import standin.Db;

/** A post with its comments and a reply; deleting my post (me tab) and my comment (post page). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class DetailsTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    @After
    public void tearDown() {
        AppTestSupport.signOut();
    }

    static UnionDynamicDetails open(Intent extras, String shown) {
        // The extras are copied onto an explicit intent, so callers pass only the keys the screen
        // reads, such as id, or entity_type with entity_id.
        UnionDynamicDetails details = Robolectric.buildActivity(UnionDynamicDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), UnionDynamicDetails.class).putExtras(extras)).setup().get();
        // The expected text must have a list row before this returns, so tests can click that row
        // right away.
        AppTestSupport.idleUntil(() -> Community.row(details.findViewById(R.id.union_details_list), shown) != null);
        return details;
    }

    private static void confirm() {
        // The confirmation is taken as the latest popup window, so the delete click must come just
        // before this call.
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dialog.getContentView().findViewById(R.id.confirm_right_button).performClick();
    }

    @Test
    public void readsAPostAndRepliesToAComment() {
        AppTestSupport.signIn("13800000105", "emma105");
        // the feed_info link of the post
        UnionDynamicDetails details = open(new Intent().putExtra("id", "7001"), "We love our light one");
        assertNotNull(Community.text(details.findViewById(R.id.union_details_list), "Which stroller do you use?"));
        assertNotNull(Community.text(details.findViewById(R.id.union_details_list), "Amy(Riverside)回复Bella:Thanks, which brand?"));
        // The count is read from the server before replying, so the later check can expect exactly
        // one more.
        int comments = Db.i(Community.feed(7001), "comments_num");
        assertEquals(MessageFormat.format(details.getString(R.string.screens2_details_comment_count), String.valueOf(comments)),
                ((TextView) details.findViewById(R.id.union_details_comment_num)).getText().toString());

        // Clicking the comment's layout starts CommonEditor for a result, to reply to that
        // comment's author.
        Community.row(details.findViewById(R.id.union_details_list), "We love our light one").findViewById(R.id.layout).performClick();
        Intent reply = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(CommonEditor.class.getName(), reply.getComponent().getClassName());
        CommonEditor editor = Robolectric.buildActivity(CommonEditor.class, reply).setup().get();
        assertEquals("Reply to Bella", editor.getTitle().toString());
        ((EditText) editor.findViewById(R.id.editor_content)).setText("Ours folds in one move");
        // Menu item 1 submits the reply, and the editor then finishes with its result intent.
        shadowOf(editor).clickMenuItem(1);
        AppTestSupport.idleUntil(editor::isFinishing);

        // The editor's result is handed back to the details screen by hand, since the two
        // activities were built separately.
        shadowOf(details).receiveResult(reply, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        AppTestSupport.idleUntil(() -> Community.text(details.findViewById(R.id.union_details_list),
                "Emma回复Bella:Ours folds in one move") != null);
        // The last comment by user 105 must point at comment 8001, and the post's comments_num
        // must have gone up by one.
        JsonObject held = Community.last("comments", "from_user", 105);
        assertEquals(8001, Db.i(held, "to_comment"));
        assertEquals(comments + 1, Db.i(Community.feed(7001), "comments_num"));
    }

    @Test
    public void aDeletedPostSaysSo() {
        // Post 999999 is not on the server, so the only sign is the deleted-post toast.
        Robolectric.buildActivity(UnionDynamicDetails.class, new Intent().putExtra("id", "999999")).setup();
        AppTestSupport.idleUntil(() -> "This post has been deleted".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deletesMyPostOnTheMeTabAndMyComment() {
        AppTestSupport.signIn("13800000106", "fay106");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // The me tab's list may not exist right after the click, so the wait checks for null
        // before scrolling it.
        main.findViewById(R.id.me).performClick();
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.personal_host_list) != null
                && Community.scrollTo((RecyclerView) main.findViewById(R.id.personal_host_list), "Selling a used crib") != null);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.personal_host_list);
        Community.scrollTo(list, "Selling a used crib").findViewById(R.id.delete_button).performClick();
        confirm();
        // The post must first leave the server's feeds table, and only then is its row expected to
        // leave the list.
        AppTestSupport.idleUntil(() -> Community.feed(7004) == null);
        AppTestSupport.idleUntil(() -> Community.row(list, "Selling a used crib") == null);
        assertEquals(main.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());

        // Opens the post by entity_type and entity_id instead of id.
        UnionDynamicDetails details = open(new Intent().putExtra("entity_type", "articles").putExtra("entity_id", 7002), "Count us in!");
        // For the user's own comment, clicking the row leads to the delete confirmation rather
        // than to a reply.
        Community.row(details.findViewById(R.id.union_details_list), "Count us in!").findViewById(R.id.layout).performClick();
        confirm();
        // Deleting a comment sets is_del to 1 on its stored row rather than removing the row.
        AppTestSupport.idleUntil(() -> Db.i(AppTestSupport.server().db.find("comments", "id", 8003), "is_del") == 1);
        // One frame lets the list drop the row before the check.
        Community.frame();
        assertNull(Community.row(details.findViewById(R.id.union_details_list), "Count us in!"));
    }
}
