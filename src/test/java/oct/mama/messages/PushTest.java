/*
 * Feeds Umeng push messages into the app and checks what follows. A message, a notification tap or
 * a dismissal is delivered through PushAgent. front sets which task the ActivityManager reports,
 * and started drains the queue of started screens until it finds the wanted one. The tests cover
 * the push dialog and its link, a push that waits until the main screen is in front, a kick-out
 * that signs the user out, and push alias and tags that follow the login.
 */
package oct.mama.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.MainActivity;
import oct.mama.activity.NoticeActivity;
import oct.mama.activity.PushDialogActivity;
import oct.mama.activity.Welcome;
import oct.mama.globalVar.MMContext;

/** A Umeng push arrives or its notification is tapped; the push alias and tags follow the login. */
@RunWith(AppTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a UMessage whose msg_id is the title; extra is read as key and value pairs, and a
     * trailing key without a value is dropped by the i + 1 < length test.
     */
    private static UMessage message(String title, String text, String... extra) throws Exception {
        JSONObject ext = new JSONObject();
        for (int i = 0; i + 1 < extra.length; i += 2) {
            ext.put(extra[i], extra[i + 1]);
        }
        return new UMessage(new JSONObject().put("msg_id", title).put("body", new JSONObject().put("title", title).put("text", text))
                .put("extra", ext));
    }

    /** The device shows the app in front with the given screen at the base of its task, or another app when null. */
    private void front(Class<?> base) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // With null, the base of the task keeps the app's package but is not one of its screens,
        // and the top belongs to another package, so the app is not in front.
        task.baseActivity = new ComponentName(app, base == null ? "other.App" : base.getName());
        task.topActivity = base == null ? new ComponentName("other.app", "other.App") : task.baseActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private Intent started(Class<?> screen) {
        // Screens other than the one asked for are taken off the queue and dropped; null means
        // none was started.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aPushShowsTheDialogWhoseCheckOpensTheLink() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> types = new ArrayList<>();
        // Records the push_type extra of each local broadcast with action push_type.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                types.add(intent.getStringExtra("push_type"));
            }
        }, new IntentFilter("push_type"));
        front(MainActivity.class);
        PushAgent.getInstance(app).deliverMessage(message("News", "Read the new notices", "vp", "mmlm://notice", "push_type", "notice"));
        // A message in the foreground still posts one notification and also starts the dialog
        // screen.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        Intent dialog = started(PushDialogActivity.class);
        PushDialogActivity screen = Robolectric.buildActivity(PushDialogActivity.class, dialog).setup().get();
        // Idling the main looper delivers the pending local broadcast before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("notice"), types);
        assertEquals("Read the new notices", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_drop_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NoticeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // tapped while another app is in front: the app starts, and the dialog waits for the main screen
        front(null);
        PushAgent.getInstance(app).deliverNotificationClick(message("Sale", "Half price", "vp", "http://127.0.0.1/sale.html"));
        // With another app in front, tapping the notification starts the Welcome screen first.
        assertEquals(Welcome.class.getName(), started(Welcome.class).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds pass with MainActivity not in front, and the dialog has not been started.
        assertNull(started(PushDialogActivity.class));
        front(MainActivity.class);
        // Once MainActivity is in front, the waiting dialog starts within two more seconds,
        // carrying the message text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Half price", started(PushDialogActivity.class).getStringExtra("content"));
    }

    @Test
    public void aKickOutSignsOutAndADismissedNotificationIsNotOpened() throws Exception {
        AppTestSupport.signIn("13800000001", "mama123");
        Robolectric.buildActivity(MainActivity.class).setup();
        front(MainActivity.class);
        // event_type KICK_OUT makes the dialog's detail button sign the user out instead of
        // opening a link.
        PushAgent.getInstance(app).deliverNotificationClick(message("Signed out", "You signed in elsewhere", "event_type", "KICK_OUT"));
        PushDialogActivity screen = Robolectric.buildActivity(PushDialogActivity.class, started(PushDialogActivity.class)).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_drop_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MMContext.context().hasLogin());
        assertTrue(screen.isFinishing());

        UMessage cleared = message("Old", "Cleared by the user", "vp", "mmlm://notice");
        // Dismissing a notification and then tapping that same message starts no dialog.
        PushAgent.getInstance(app).deliverNotificationDismiss(cleared);
        PushAgent.getInstance(app).deliverNotificationClick(cleared);
        assertNull(started(PushDialogActivity.class));
        // only the cleared one: a tap on a later notification still opens its dialog
        PushAgent.getInstance(app).deliverNotificationClick(message("New", "A new notice", "vp", "mmlm://notice"));
        assertEquals("A new notice", started(PushDialogActivity.class).getStringExtra("content"));
    }

    @Test
    public void aliasAndTagsFollowTheUserGroupAndRegion() {
        AppTestSupport.signIn("13800000001", "mama123");
        Robolectric.buildActivity(MainActivity.class).setup();
        PushAgent push = PushAgent.getInstance(app);
        // From user 1 in group 1, the tags are G1, C plus the city, P plus the province, and the
        // alias is U1 of type UMCustomAliasTypeId.
        AppTestSupport.idleUntil(() -> push.getTagManager().getTags().containsAll(List.of("G1", "CHangzhou", "PZhejiang"))
                && push.getAliases().contains("UMCustomAliasTypeId:U1"));

        MMContext.context().setGroupId(2);
        MMContext.context().setGroupCity("Suzhou");
        // Changing group and city swaps the tags: G2 and CSuzhou come in, G1 and CHangzhou go out.
        AppTestSupport.idleUntil(() -> push.getTagManager().getTags().containsAll(List.of("G2", "CSuzhou")));
        Set<String> tags = push.getTagManager().getTags();
        assertFalse(tags.contains("G1") || tags.contains("CHangzhou"));

        AppTestSupport.signOut();
        // After sign-out the alias is removed and the group tag becomes GNULL.
        AppTestSupport.idleUntil(() -> push.getAliases().isEmpty() && push.getTagManager().getTags().contains("GNULL"));
        assertFalse(push.getTagManager().getTags().contains("G2"));
    }
}
