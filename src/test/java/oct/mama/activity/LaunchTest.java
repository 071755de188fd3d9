/*
 * Starts Welcome with a launcher intent under the app's own MyApplication and moves the main
 * looper three seconds ahead. It then checks that Welcome has started MainActivity and is
 * finishing. MainActivity is then built from that intent and must contain its main_content view.
 */
package oct.mama.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.globalVar.MyApplication;

/** The launcher screen starts with the real Application and reaches MainActivity. */
@RunWith(AppTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherReachesMainActivity() {
        AppTestSupport.server();
        // Confirms that the runner installed MyApplication, so the launch goes through the app's
        // own Application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Welcome welcome = Robolectric.buildActivity(Welcome.class, launch).setup().get();
        // Welcome's hand-off is expected within three seconds of looper time, so the next started
        // activity is read only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Idles briefly after setup before main_content is looked up.
        AppTestSupport.idleFor(500);
        assertNotNull(main.findViewById(R.id.main_content));
    }
}
