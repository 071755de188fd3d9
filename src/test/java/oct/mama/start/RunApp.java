/*
 * Walks the app's start path in one Robolectric test and prints the texts of each screen. Welcome
 * is built from a launcher intent, and the main looper is advanced past its delay. The intent
 * Welcome started then builds MainActivity, and each bottom tab is clicked in turn. print and
 * collect do the dumping by walking the decor view tree.
 */
package oct.mama.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.MainActivity;
import oct.mama.activity.Welcome;

/**
 * Runs the app as its users start it: the stand-in server, MyApplication, the launcher screen, then
 * MainActivity and its four tabs, printing the texts each screen shows. Kept out of the normal test
 * run: its name matches none of surefire's test patterns. README "Run the app" gives the command.
 */
@RunWith(AppTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        System.out.println("stand-in server on http://127.0.0.1:" + AppTestSupport.server().port());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Welcome welcome = Robolectric.buildActivity(Welcome.class, launch).setup().get();
        AppTestSupport.idleFor(500);
        print(welcome, "Welcome");
        // Advances the main looper's clock by three seconds so tasks Welcome posted with a delay
        // up to that long run; without this, getNextStartedActivity could return null and
        // MainActivity would be built without Welcome's intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tabs = {R.id.evaluate, R.id.discovery, R.id.mall, R.id.me};
        // Each tab is clicked and then given 1.5 seconds for its first load before its texts are
        // printed, labelled with the tab view's own text.
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            AppTestSupport.idleFor(1500);
            print(main, "MainActivity, tab " + ((TextView) main.findViewById(tab)).getText());
        }
    }

    private static void print(Activity activity, String screen) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + screen + " ==");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view is skipped along with all its children, so texts under a
        // hidden parent are never listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Blank texts are dropped; the rest are trimmed and have newlines turned into spaces so
        // each prints on one line.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
