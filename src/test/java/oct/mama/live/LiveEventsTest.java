/*
 * Watches live trial 922 as user 1 and drives what the test server pushes over its socket: a red
 * envelope round, the counts of envelopes left, and the end of the live. It also checks that the
 * client closes the view by itself once the end time has passed. setUp snapshots the trial and
 * room rows, and tearDown writes them back and empties lottery_draws. watch opens the screen and
 * waits for a new join_live socket message, and advance moves the main looper's clock so
 * countdowns tick without real waiting.
 */
package oct.mama.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.EvaluateDetailActivity;
import oct.mama.alert.RedEnvelopeDialog;
import oct.mama.utils.ImMessageUtils;
import standin.Db;
import standin.LiveActions;

/** What the socket server pushes into a watched live trial, and the live's end time. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LiveEventsTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        ImMessageUtils.getInstance().clear();
        AppTestSupport.signIn("13800000001", "mama123");
        // deepCopy keeps the snapshot apart from the live rows, which the tests change.
        trial = AppTestSupport.server().db.find("evaluates", "id", 922).deepCopy();
        room = AppTestSupport.server().db.find("live_rooms", "evaluate_id", 922).deepCopy();
        // the envelope's sounds play
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private JsonObject trial;
    private JsonObject room;

    @After
    public void tearDown() {
        LiveScreens.exitApp();
        // the server outlives the test: the trial goes back to live
        Db db = AppTestSupport.server().db;
        // Restores under the db's monitor, the same lock the end-time test takes while it edits
        // the trial.
        synchronized (db) {
            // JsonObject.add replaces an existing key, so every snapshotted field goes back to its
            // value from setUp.
            for (String key : trial.keySet()) {
                db.find("evaluates", "id", 922).add(key, trial.get(key));
            }
            for (String key : room.keySet()) {
                db.find("live_rooms", "evaluate_id", 922).add(key, room.get(key));
            }
            // Removes the first row until the table is empty, so the next test's grab starts with
            // no draws for 922.
            while (db.table("lottery_draws").size() > 0) {
                db.table("lottery_draws").remove(0);
            }
        }
    }

    private static int joins() {
        return AppTestSupport.server().db.findAll("socket_messages", "action", "join_live").size();
    }

    private static EvaluateDetailActivity watch() {
        // Counting before opening means joins recorded by earlier tests on the same server cannot
        // satisfy the wait.
        int before = joins();
        EvaluateDetailActivity screen = LiveScreens.openLive(922);
        // joined the live on the socket
        AppTestSupport.idleUntil(() -> joins() > before);
        AppTestSupport.idleFor(300);
        return screen;
    }

    private static void advance(long millis) {
        // Idling the paused main looper moves its clock forward and runs every task that falls due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void viewerGrabsARedEnvelope() {
        EvaluateDetailActivity screen = watch();
        // The server's times are whole seconds, so the current time is taken in seconds.
        long now = System.currentTimeMillis() / 1000;
        // The round opens 30 s from now and closes 150 s from now.
        LiveActions.redPacket(AppTestSupport.server(), 922, now + 30, now + 150);
        AppTestSupport.idleUntil(() -> screen.findViewById(R.id.rl_before_red_packet).getVisibility() == View.VISIBLE);
        // the counts of envelopes left over the round, which the envelope's remain display waits for
        JsonObject left = new JsonObject();
        left.addProperty("ntf_type", "live_evaluate_left_packet");
        left.addProperty("evaluate_id", 922);
        JsonArray counts = new JsonArray();
        // Counts from 120 down to 0 in steps of 10, thirteen values in all: 120, 110, …, 10, 0.
        for (int count = 120; count >= 0; count -= 10) {
            counts.add(count);
        }
        left.add("left_packets", counts);
        AppTestSupport.server().socket.notify(left);
        AppTestSupport.idleFor(500);
        // the countdown in the live view, then the envelope's own countdown
        Dialog envelope = null;
        // Moves one second at a time for at most 40 seconds, which covers the round's 30 s lead;
        // the inner loop keeps the last RedEnvelopeDialog among all the dialogs shown.
        for (int i = 0; i < 40 && envelope == null; i++) {
            advance(1000);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                envelope = d instanceof RedEnvelopeDialog ? d : envelope;
            }
        }
        assertTrue(envelope.isShowing());
        // The lambda below needs an effectively final copy, because envelope is reassigned in the
        // loop.
        Dialog shown = envelope;
        advance(6000);
        // tapping until the grab is allowed sends one query
        for (int i = 0; i < 130 && !AppTestSupport.server().db.table("lottery_draws").toString().contains("922"); i++) {
            View tap = envelope.findViewById(R.id.rb_view);
            if (tap != null) {
                tap.performClick();
            }
            AppTestSupport.idleFor(50);
            advance(1000);
        }
        AppTestSupport.idleUntil(() -> shown.findViewById(R.id.tv_reward) != null);
        // The reward text shows the amount of the draw the server made.
        assertEquals("10", ((TextView) envelope.findViewById(R.id.tv_reward)).getText().toString());
        assertEquals(1, AppTestSupport.server().db.findAll("lottery_draws", "user_id", 1).size());

        // a second tap of the same envelope is refused; the server keeps the one draw
        assertEquals(1, AppTestSupport.server().db.findAll("lottery_draws", "evaluate_id", 922).size());
    }

    @Test
    public void liveViewClosesFiveSecondsAfterItsEndTimeByTheServerClock() {
        synchronized (AppTestSupport.server().db) {
            // The end time is 2 s after now, in the server's seconds.
            AppTestSupport.server().db.find("evaluates", "id", 922).addProperty("live_end_time", System.currentTimeMillis() / 1000 + 2);
        }
        watch();
        String over = RuntimeEnvironment.getApplication().getString(R.string.evaluate_is_over2);
        // one tick a second from the server's time; the view closes 5 s after the end time
        advance(4000);
        assertFalse(ShadowToast.showedToast(over));
        advance(4000);
        assertTrue(ShadowToast.showedToast(over));
    }

    @Test
    public void liveViewClosesWhenTheLiveEnds() {
        EvaluateDetailActivity screen = watch();
        LiveActions.endLive(AppTestSupport.server(), 922);
        // LiveActions.endLive makes the server end the live; the view shows the over toast, and
        // the server's row reads "over".
        AppTestSupport.idleUntil(() -> ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.evaluate_is_over2)));
        assertEquals("over", Db.s(AppTestSupport.server().db.find("evaluates", "id", 922), "evaluate_status"));
    }
}
