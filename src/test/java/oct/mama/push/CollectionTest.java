/*
 * Drives MainActivity taps through Robolectric and counts the rows that reach the server's
 * statistics table, to check when the app posts its queued usage events and what it keeps in the
 * mmCollection preference at exit. setUp signs in and records a start time in the static since,
 * which collected compares with each event's event_time so that rows from earlier tests are
 * ignored. Each test builds the main screen and advances the main looper's clock to fire the 30
 * second timer. It then ends the process with onTerminate and starts a new MainActivity to see the
 * kept events sent.
 */
package oct.mama.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RadioButton;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.MainActivity;
import oct.mama.utils.SharedPreferencesUtils;
import standin.Db;

/** Usage events are posted to the collector in batches, and kept on disk when the app exits. */
@RunWith(AppTestRunner.class)
public class CollectionTest {

    /**
     * Whole seconds since the epoch at setUp. An event stamped in that same second still counts,
     * because the comparison is at-or-after.
     */
    static long since;

    @Before
    public void setUp() {
        // Called before each test with its result dropped, so only its effect on the shared server
        // matters here.
        AppTestSupport.server();
        AppTestSupport.signIn("13800000001", "mama123");
        // Milliseconds are cut to whole seconds, the unit event_time is compared in; 1700000000999
        // ms becomes 1700000000.
        since = System.currentTimeMillis() / 1000;
    }

    @After
    public void tearDown() {
        AppTestSupport.signOut();
    }

    /** Events the collector holds of a type and entity, sent since the test began. */
    static int collected(String type, String entity) {
        int count = 0;
        // The table is read while holding the db object's monitor, as every read of it in these
        // tests is.
        synchronized (AppTestSupport.server().db) {
            for (JsonElement e : AppTestSupport.server().db.table("statistics")) {
                JsonObject event = e.getAsJsonObject();
                // An event counts when its type matches, when its entity matches or entity is null
                // (any entity), and when it was sent at or after since. For example,
                // collected("start", null) counts start events of every entity.
                count += type.equals(Db.s(event, "event_type")) && (entity == null || entity.equals(Db.s(event, "event_entity")))
                        && event.get("event_time").getAsLong() >= since ? 1 : 0;
            }
        }
        return count;
    }

    static void tap(MainActivity main, int tab) {
        ((RadioButton) main.findViewById(tab)).setChecked(true);
        // Runs the posted main-thread work, so that the tab change and whatever it triggers have
        // run before the caller counts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postedEvery30SecondsAndKeptOnExit() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        tap(main, R.id.discovery);
        AppTestSupport.idleFor(200);
        // Nothing has been posted yet; the click waits for the 30 second timer.
        assertEquals(0, collected("click", "TARBAR_DISCOVERY"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Polled rather than asserted, because the batch travels to the server before the table
        // shows it.
        AppTestSupport.idleUntil(() -> collected("click", "TARBAR_DISCOVERY") == 1 && collected("start", null) >= 1);
        synchronized (AppTestSupport.server().db) {
            // The last row is the newest event, and it carries the ids of the user signed in by
            // setUp.
            JsonObject event = AppTestSupport.server().db.table("statistics").get(AppTestSupport.server().db.table("statistics").size() - 1).getAsJsonObject();
            assertEquals("Android", Db.s(event, "platform"));
            assertEquals(1, Db.i(event, "user_id"));
            assertEquals(1, Db.i(event, "user_group_id"));
        }

        // the app takes the collector's reply (which empties its queue) before the next event
        AppTestSupport.idleFor(1000);
        // Taken before the tap, so the later checks compare against a baseline that includes any
        // evaluate clicks already collected.
        int evaluateClicks = collected("click", "TARBAR_EVALUATE");
        tap(main, R.id.evaluate);
        // Pausing and stopping without a 30 second wait leaves the new click unsent.
        controller.pause().stop();
        // the process ends (MainActivity.finish exits the process after the same save)
        RuntimeEnvironment.getApplication().onTerminate();
        // The click sits in the mmCollection preference and not on the server, as the next line
        // checks.
        assertTrue(SharedPreferencesUtils.getPreferenceValue("mmCollection").contains("TARBAR_EVALUATE"));
        assertEquals(evaluateClicks, collected("click", "TARBAR_EVALUATE"));

        // the next start sends what was kept
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.idleUntil(() -> collected("click", "TARBAR_EVALUATE") == evaluateClicks + 1);
        // Once the kept events are sent, the preference is left as an empty string.
        assertEquals("", SharedPreferencesUtils.getPreferenceValue("mmCollection"));
    }

    @Test
    public void anEventAddedWhileABatchIsOnItsWayIsKept() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Baselines, so the checks below look only at what this test adds.
        int starts = collected("start", null);
        int discoveryClicks = collected("click", "TARBAR_DISCOVERY");
        // the 30 s timer sends "start"; the tap comes before the collector's reply is taken
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        tap(controller.get(), R.id.discovery);
        AppTestSupport.idleUntil(() -> collected("start", null) > starts);
        // The extra second lets the reply be taken. The tap is still not on the server because it
        // was not part of the sent batch.
        AppTestSupport.idleFor(1000);
        assertEquals(discoveryClicks, collected("click", "TARBAR_DISCOVERY"));

        // the reply takes only what was sent: the tap is kept on exit and sent by the next start
        controller.pause().stop();
        // The same exit path as in the first test: stop, then terminate, then a fresh main screen.
        RuntimeEnvironment.getApplication().onTerminate();
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.idleUntil(() -> collected("click", "TARBAR_DISCOVERY") == discoveryClicks + 1);
    }

}
