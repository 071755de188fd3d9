/*
 * Covers the message screens against the test server. It checks the message center entries and the
 * screens they open, notices and reminders paged into lists that clear their unread counters, and
 * the older MyMessageCentre with its two tabs. It also checks that a token the server no longer
 * accepts sends the user to sign in. next pops one started screen from the queue, and rows strips
 * header and footer views from a list adapter.
 */
package oct.mama.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.MessageCenter;
import oct.mama.activity.MyMessageCentre;
import oct.mama.activity.NoticeActivity;
import oct.mama.activity.SignIn;
import oct.mama.activity.SystemMessage;
import oct.mama.activity.UnionDynamicFeedMessage;
import oct.mama.globalVar.MMContext;
import oct.mama.model.PushNotificationModel;
import oct.mama.model.UserNotificationModel;

/** The message center (and the legacy MyMessageCentre), notices, system reminders. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MessagesTest {

    /** The next screen the app started from the given one. */
    static Intent next(Activity from) {
        // Each call takes the next started screen off the queue, so two calls in a row return two
        // different screens.
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void messageCenterShowsEntriesThatOpenTheirLists() {
        AppTestSupport.signIn("13800000001", "mama123");
        MessageCenter screen = Robolectric.buildActivity(MessageCenter.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.message_center_recycler_view);
        // The center shows one entry per row of the message_center_ad table.
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == AppTestSupport.server().db.table("message_center_ad").size());
        AppTestSupport.idleFor(100);
        // Entry 1 is Reminders, which opens SystemMessage; entry 2 opens the feed message screen
        // with type TYPE_COMMENT.
        RecyclerView.ViewHolder reminders = list.findViewHolderForAdapterPosition(1);
        assertEquals("Reminders", ((TextView) reminders.itemView.findViewById(R.id.ui_title)).getText().toString());
        reminders.itemView.performClick();
        assertEquals(SystemMessage.class.getName(), next(screen).getComponent().getClassName());
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent comments = next(screen);
        assertEquals(UnionDynamicFeedMessage.class.getName(), comments.getComponent().getClassName());
        assertEquals(UnionDynamicFeedMessage.TYPE_COMMENT, comments.getStringExtra("type"));
    }

    @Test
    public void noticesArePagedAfterTheLastIdAndOpenTheirLink() {
        AppTestSupport.signIn("13800000001", "mama123");
        // An unread count of 3 that loading the notices must reset to 0.
        MMContext.context().setUnReadNotice(3);
        NoticeActivity screen = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_list);
        int held = AppTestSupport.server().db.table("notices").size();
        // the first page holds 10; the second continues after the id of the tenth
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == held);
        assertEquals(0, MMContext.context().getUnReadNotice());
        AppTestSupport.idleFor(100);
        // Newest first: row 0 is notice 11 and the last row, at held - 1, is notice 1.
        assertEquals("Notice 11: Spring picks", ((TextView) list.getChildAt(0).findViewById(R.id.txt_notice_content)).getText().toString());
        assertEquals("Notice 1: Welcome to Mama", ((TextView) list.getChildAt(held - 1).findViewById(R.id.txt_notice_content)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNotNull(next(screen));
    }

    @Test
    public void remindersArePagedForTheSignedInUser() {
        AppTestSupport.signIn("13800000001", "mama123");
        MMContext.context().setUnreadRemindCount(2);
        SystemMessage screen = Robolectric.buildActivity(SystemMessage.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.activity_remind_list);
        // Only the reminders of user 1, the signed-in account, are expected in the list.
        int held = AppTestSupport.server().db.findAll("reminds", "user_id", 1).size();
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == held);
        assertEquals(0, MMContext.context().getUnreadRemindCount());
        AppTestSupport.idleFor(100);
        // newest first; a reply reminder shows the reply and the text it answers
        assertEquals("Your union was created\n", ((TextView) list.getChildAt(0).findViewById(R.id.system_message_detail_content)).getText().toString());
        // Row 2 is a reply reminder; its remind_content holds the quoted text, and tapping it
        // opens UnionDynamicDetails.
        TextView quoted = (TextView) list.getChildAt(2).findViewById(R.id.remind_content);
        assertEquals("Thanks, which brand?", quoted.getText().toString());
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals("oct.mama.activity.UnionDynamicDetails", next(screen).getComponent().getClassName());
    }

    /** The rows a list shows, without its header and footer views. */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with header or footer views wraps its adapter in a HeaderViewListAdapter, so the
        // inner adapter is used to count only the data rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    @Config(qualifiers = AppTestSupport.PHONE)
    public void legacyMessageCentrePagesNoticesAndRemindersByRowOffset() {
        AppTestSupport.signIn("13800000001", "mama123");
        MyMessageCentre screen = Robolectric.buildActivity(MyMessageCentre.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.message_centre_list_view).findViewById(android.R.id.list);
        // The notice tab loads first: 5 rows, the first being push notice 5011.
        AppTestSupport.idleUntil(() -> rows(list) != null && rows(list).getCount() == 5);
        assertEquals(5011, ((PushNotificationModel) rows(list).getItem(0)).getId());
        // Both tab buttons must be reachable on a phone screen.
        AppTestSupport.assertReachable(screen.findViewById(R.id.message_centre_left_layout));
        AppTestSupport.assertReachable(screen.findViewById(R.id.message_centre_right_layout));
        screen.findViewById(R.id.message_centre_right_layout).performClick();
        // The right tab replaces the rows with 5 user reminders, first id 6006.
        AppTestSupport.idleUntil(() -> rows(list).getCount() == 5 && rows(list).getItem(0) instanceof UserNotificationModel);
        assertEquals(6006, ((UserNotificationModel) rows(list).getItem(0)).getId());
    }

    @Test
    public void aLoginEndedElsewhereLeadsToSignIn() {
        AppTestSupport.signIn("13800000001", "mama123");
        // the session is taken over on another device: the server no longer knows this token
        synchronized (AppTestSupport.server().db) {
            // The server now holds a token other than the app's, so the app's next request is
            // refused.
            AppTestSupport.server().db.find("users", "id", 1).addProperty("token", "elsewhere");
        }
        NoticeActivity screen = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // A one-element array lets the lambda store the screen it found.
        Intent[] signIn = new Intent[1];
        AppTestSupport.idleUntil(() -> (signIn[0] = next(screen)) != null);
        assertEquals(SignIn.class.getName(), signIn[0].getComponent().getClassName());
        // When the request is refused, the notice list stays empty and the app's login is cleared.
        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_list)).getAdapter().getCount());
        assertFalse(MMContext.context().hasLogin());
    }
}
