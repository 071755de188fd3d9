/*
 * Tests that sharing trial 924 gives user 982 one extra lottery draw. The share result is
 * delivered by calling shareSuccess on the detail screen. The test then opens the envelope dialog,
 * lets the main looper run, and reads the share_draws table on the server. The row the draw
 * creates is removed in a finally block, so the next run starts with no draw.
 */
package oct.mama.trials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.EvaluateDetailActivity;
import standin.Db;

/** Sharing a trial opens an extra lottery draw. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ShareTrialTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn("13800000982", "jade982");
    }

    private static JsonObject draw() {
        JsonObject found = null;
        // The loop keeps the last of trial 924's draw rows whose user_id, as Db.i gives it, is
        // 982, and returns null when there is none.
        for (Object o : AppTestSupport.server().db.findAll("share_draws", "evaluate_id", 924)) {
            found = Db.i((JsonObject) o, "user_id") == 982 ? (JsonObject) o : found;
        }
        return found;
    }

    @Test
    public void sharingOpensOneExtraDraw() {
        EvaluateDetailActivity screen = TrialScreens.detail(924);
        // Sharing is handled by the detail screen once its fragment is in place, so the test waits
        // for the fragment.
        AppTestSupport.idleUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.activity_evaluate_detail_container) != null);
        // The seed holds no draw for this user, so a row that appears later came from this share.
        assertNull(draw());
        // the WeChat stand-in reports the share to a friend as done
        screen.shareSuccess(0);
        Dialog envelope = ShadowDialog.getLatestDialog();
        envelope.findViewById(R.id.red_button).performClick();
        // The main looper's clock is moved two seconds ahead so that work delayed after the red
        // button runs before the result is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppTestSupport.idleUntil(() -> envelope.findViewById(R.id.tv_result) != null);
        try {
            assertEquals("Coupon", ((TextView) envelope.findViewById(R.id.tv_result)).getText().toString());
            assertEquals("A 5 yuan coupon", ((TextView) envelope.findViewById(R.id.tv_reward_tip)).getText().toString());
            assertNotNull(draw());
        } finally {
            // The draw row is removed even when an assert fails.
            AppTestSupport.server().db.table("share_draws").remove(draw());
        }
    }
}
