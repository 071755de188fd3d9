/*
 * Has the server push notifications over the socket and checks where each one lands. A recommend
 * raises the discovery server time, and a push starts PushDialogActivity with its fields as
 * extras. Live trial notifications come back as local broadcasts. setUp registers one receiver for
 * the three trial actions and records every intent in broadcasts, which broadcast searches, while
 * started searches the started-activity queue. The second test sends an unknown type and an end
 * for trial 77, then waits for a recommend to move the time line before checking that neither
 * produced a broadcast or a dialog.
 */
package oct.mama.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.MainActivity;
import oct.mama.activity.PushDialogActivity;
import oct.mama.connect.socket.SocketClient;
import oct.mama.globalVar.MMContext;
import oct.mama.model.EvaluateAudiencesModel;
import standin.SocketServer;

/** What the server pushes on the socket reaches the time line, the push dialog and the live trial screens. */
@RunWith(AppTestRunner.class)
public class SocketNotificationTest {

    /**
     * A new list for each test instance, filled in arrival order by the receiver registered in
     * setUp.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        AppTestSupport.server();
        // One filter covers all three actions, so every matching intent lands in the same list.
        IntentFilter filter = new IntentFilter("EVALUATE_LIST_AUDIENCES");
        filter.addAction("end_live_evaluate");
        filter.addAction("live_evaluate_red_packet");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    private Intent broadcast(String action) {
        // Returns the first intent with that action, or null when none arrived; later intents with
        // the same action are ignored.
        for (Intent intent : broadcasts) {
            if (intent.getAction().equals(action)) {
                return intent;
            }
        }
        return null;
    }

    /** The next screen started of the given class, skipping others. */
    private static Intent started(Class<?> screen) {
        // Each getNextStartedActivity call consumes one intent, so skipped screens are gone for
        // later calls and null means the queue is empty.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped, as are those for other classes.
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void recommendationPushAndLiveTrialEvents() throws Exception {
        SocketServer socket = AppTestSupport.server().socket;
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.idleUntil(() -> socket.isOpen(SocketClient.token));

        // Baseline for the time line; the recommend must raise it.
        long timeline = MMContext.context().getDiscoveryServerTime();
        socket.recommend("New this week");
        AppTestSupport.idleUntil(() -> MMContext.context().getDiscoveryServerTime() > timeline);

        JsonObject push = new JsonObject();
        push.addProperty("ntf_type", "push");
        push.addProperty("title", "Sale");
        push.addProperty("content", "Half price today");
        push.addProperty("vp", "mmlm://mall");
        socket.notify(push);
        // A one-element array lets the lambda store the intent it finds, since a lambda may only
        // capture effectively final locals.
        Intent[] dialog = new Intent[1];
        AppTestSupport.idleUntil(() -> (dialog[0] = started(PushDialogActivity.class)) != null);
        assertEquals("mmlm://mall", dialog[0].getStringExtra("vp"));
        // The dialog screen is built from that intent, so its extras supply the content text
        // checked next.
        Robolectric.buildActivity(PushDialogActivity.class, dialog[0]).setup();
        assertEquals("Half price today", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_content)).getText().toString());

        // the live trial screen joins trial 31 as EvaluatingFragment does; the server answers its audience
        JSONObject join = new JSONObject().put("type", "request").put("service", "evaluate_service").put("action", "join_live")
                .put("data", new JSONObject().put("evaluate_id", 31));
        SocketClient.getClient().sendMsg(join.toString());
        AppTestSupport.idleUntil(() -> broadcast("EVALUATE_LIST_AUDIENCES") != null);
        ArrayList<EvaluateAudiencesModel> audiences = broadcast("EVALUATE_LIST_AUDIENCES").getParcelableArrayListExtra("EVALUATE_LIST_AUDIENCES");
        assertEquals(31, audiences.get(0).getEvaluateId());
        // This client is counted as the single watcher of trial 31.
        assertEquals(1, audiences.get(0).getWatching());

        JsonObject packet = new JsonObject();
        packet.addProperty("ntf_type", "live_evaluate_red_packet");
        packet.addProperty("evaluate_id", 31);
        packet.addProperty("start_time", 100);
        packet.addProperty("end_time", 200);
        // The test waits only for the end broadcast and then reads the red packet one, so it
        // relies on the two arriving in the order they were sent.
        socket.notify(packet);
        JsonObject end = new JsonObject();
        end.addProperty("ntf_type", "end_live_evaluate");
        end.addProperty("evaluate_id", 31);
        socket.notify(end);
        AppTestSupport.idleUntil(() -> broadcast("end_live_evaluate") != null);
        assertEquals(31, broadcast("end_live_evaluate").getIntExtra("evaluate_id", 0));
        assertEquals(200, broadcast("live_evaluate_red_packet").getLongExtra("end_time", 0));
    }

    @Test
    public void otherTrialsAndUnknownNotificationsAreNotDelivered() {
        SocketServer socket = AppTestSupport.server().socket;
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.idleUntil(() -> socket.isOpen(SocketClient.token));
        JsonObject unknown = new JsonObject();
        unknown.addProperty("ntf_type", "no_such_type");
        socket.notify(unknown);
        JsonObject end = new JsonObject();
        end.addProperty("ntf_type", "end_live_evaluate");
        end.addProperty("evaluate_id", 77);
        socket.notify(end);
        // The recommend serves as a marker sent after the two notifications that must be dropped.
        long timeline = MMContext.context().getDiscoveryServerTime();
        socket.recommend("still listening");
        AppTestSupport.idleUntil(() -> MMContext.context().getDiscoveryServerTime() > timeline);
        // No end broadcast for trial 77, which this client never joined, and no dialog for the
        // unknown type.
        assertEquals(null, broadcast("end_live_evaluate"));
        assertEquals(null, started(PushDialogActivity.class));
    }
}
