package oct.mama.trials;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import oct.mama.AppTestSupport;
import oct.mama.activity.EvaluateDetailActivity;

/** Starts trial screens as their callers do and finds what they show. */
final class TrialScreens {

    private TrialScreens() {
    }

    /**
     * The extras are copied onto an explicit intent for the screen. Null extras are allowed.
     * setup() runs create, start and resume.
     */
    static <T extends Activity> T start(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static EvaluateDetailActivity detail(int evaluateId) {
        return start(EvaluateDetailActivity.class, new Intent().putExtra(EvaluateDetailActivity.EVALUATE_ID, evaluateId));
    }

    /** The shown TextView under root whose text holds the given one, or null. */
    static TextView text(View root, String text) {
        // Matches text that contains the given text, unlike TabScreens.text, which needs an exact
        // match.
        return AppTestSupport.text(root, shown -> shown.contains(text));
    }
}
