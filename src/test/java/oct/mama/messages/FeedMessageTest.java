/*
 * Checks the list of comments and likes that other users left on the signed-in user's posts, and
 * the help feed. callAs lets a second account act on the server directly while the app stays
 * signed in as the first. shows walks a view tree for visible text. The main test writes a comment
 * and a like as that second account, opens the feed message screen, switches between its comment
 * and like tabs, deletes the comment and sees the list refresh, then opens the help center list.
 */
package oct.mama.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.UnionDynamicFeedMessage;
import oct.mama.activity.UnionDynamicHelpCenter;
import oct.mama.adapter.UnionDynamicListAdapter;
import oct.mama.globalVar.MMContext;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.utils.ConnectUtils;
import standin.Db;
import standin.Req;

/** Comments and likes others left on my posts, and the help feed. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class FeedMessageTest {

    /** Calls an action signed as another user (signed in on the server only). */
    static JsonObject callAs(String mobile, String password, String... params) {
        // Signs in against the server with the MD5 of the password, never through the app, so the
        // app's own session is left alone.
        JsonObject login = AppTestSupport.server().call(AppTestSupport.params("c", "Account", "a", "signin", "name", mobile,
                "pwd", ConnectUtils.getMD5(password)));
        // Fixed ts value; the same string goes into both the ts parameter and the signed key.
        String ts = "1700000000";
        int group = Db.i(login, "group_id");
        java.util.Map<String, String> all = AppTestSupport.params(params);
        all.put("ts", ts);
        all.put("token", Db.s(login, "token"));
        // The key is Req.md5 of ts + token + group marker + salt; the marker is "N" when group_id
        // is 0, otherwise the group number, so group 2 adds "2".
        all.put("key", Req.md5(ts + Db.s(login, "token") + (group == 0 ? "N" : String.valueOf(group)) + Db.s(login, "salt")));
        return AppTestSupport.server().call(all);
    }

    /** Whether a shown view under root has the text. */
    static boolean shows(View root, String text) {
        // A matching TextView answers with its own isShown, so text in a hidden view counts as not
        // shown.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return root.isShown();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static UnionDynamicListAdapter adapter(View list) {
        return (UnionDynamicListAdapter) ((AutoLoadRecyclerView) list).getAdapter();
    }

    @Test
    public void commentsAndLikesOnMyPostsThenTheHelpFeed() {
        AppTestSupport.signIn("13800000101", "amy101");
        JsonObject comment = callAs("13800000105", "emma105", "c", "Comment", "a", "createComment",
                "type", "articles", "aid", "7001", "content", "A light one folds fast");
        assertEquals(0, comment.get("code").getAsInt());
        callAs("13800000105", "emma105", "c", "Statistic", "a", "like", "type", "great", "entity_type", "articles", "entity_id", "7001");
        // Sets a count of unseen comments, which opening the screen should reset to 0.
        MMContext.context().setNewCommentCount(2);

        UnionDynamicFeedMessage screen = Robolectric.buildActivity(UnionDynamicFeedMessage.class,
                new Intent(RuntimeEnvironment.getApplication(), UnionDynamicFeedMessage.class)).setup().get();
        View list = screen.findViewById(R.id.feed_message_list);
        AppTestSupport.idleUntil(() -> adapter(list).getModelsCount() > 0);
        assertEquals(0, MMContext.context().getNewCommentCount());
        // newest first: Emma's comment on "Which stroller do you use?", then Bella's older one
        long written = comment.getAsJsonObject("data").get("publish_time").getAsLong();
        // The newest row is the comment just written: its entity is post 7001 and its update time
        // equals that comment's publish_time.
        assertEquals(7001, adapter(list).getItem(0).getEntityId());
        assertEquals(written, adapter(list).getItem(0).getUpdateTime());
        int comments = adapter(list).getModelsCount();
        assertTrue(comments >= 2);
        // The short idle lets the rows bind their text before the tree is searched.
        AppTestSupport.idleFor(100);
        assertTrue(shows(list, "Which stroller do you use?"));

        ((RadioGroup) screen.findViewById(R.id.feed_message_tabs)).check(R.id.feed_message_tab_like);
        // Waits until the top row's time differs from the comment's, which shows the like tab's
        // data has replaced the comment list.
        AppTestSupport.idleUntil(() -> adapter(list).getModelsCount() > 0 && adapter(list).getItem(0).getUpdateTime() != written);
        assertEquals(screen.getString(R.string.screens2_feed_message_like), screen.getTitle().toString());
        assertEquals(7001, adapter(list).getItem(0).getEntityId());
        // The like count shown matches the like column of feed 7001 on the server.
        assertEquals(Db.i(AppTestSupport.server().db.find("feeds", "id", "7001"), "like"), adapter(list).getItem(0).getLike());

        // a comment deleted by its writer leaves the list on the next refresh
        callAs("13800000105", "emma105", "c", "Comment", "a", "delComment", "comment_id", comment.get("comment_id").getAsString());
        ((RadioGroup) screen.findViewById(R.id.feed_message_tabs)).check(R.id.feed_message_tab_comment);
        // Switching back to the comment tab reloads the list, now one row shorter.
        AppTestSupport.idleUntil(() -> adapter(list).getModelsCount() == comments - 1);
        // With Emma's comment gone, the top row is an older one.
        assertTrue(adapter(list).getItem(0).getUpdateTime() < written);

        UnionDynamicHelpCenter help = Robolectric.buildActivity(UnionDynamicHelpCenter.class).setup().get();
        View helpList = help.findViewById(R.id.help_center_list);
        // The help center list holds exactly one entry.
        AppTestSupport.idleUntil(() -> adapter(helpList).getModelsCount() == 1);
        AppTestSupport.idleFor(100);
        assertTrue(shows(helpList, "Help: baby won't sleep after 3am"));
    }
}
