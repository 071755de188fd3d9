/*
 * Checks that a full queue of collected events is sent without waiting for the send timer. It
 * reuses CollectionTest's static helpers tap() and collected(), and sets CollectionTest.since in
 * setUp, so the two classes share that static state. The test runs in a class of its own so no
 * other test's events are in the queue, and signs out afterwards.
 */
package oct.mama.push;

import static oct.mama.push.CollectionTest.collected;
import static oct.mama.push.CollectionTest.tap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.MainActivity;

/** A full batch of queued events goes at once (a class of its own: no events of another test). */
@RunWith(AppTestRunner.class)
public class CollectionBatchTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn("13800000001", "mama123");
        // Sets the shared field to the current time in whole seconds, which the helpers from
        // CollectionTest have available.
        CollectionTest.since = System.currentTimeMillis() / 1000;
    }

    @After
    public void tearDown() {
        // Signing out after the test leaves no signed-in user for the next class.
        AppTestSupport.signOut();
    }

    @Test
    public void twentyQueuedEventsAreSentAtOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Ten rounds of two taps give twenty clicks, so together with the start event the queue
        // reaches the batch size before the timer fires.
        for (int i = 0; i < 10; i++) {
            tap(main, R.id.discovery);
            tap(main, R.id.evaluate);
        }
        // the clock stays before the 30 s timer: at 20 queued events ("start" and the taps) the batch goes at once
        AppTestSupport.idleUntil(() -> collected("click", null) >= 19 && collected("start", null) >= 1);
    }
}
