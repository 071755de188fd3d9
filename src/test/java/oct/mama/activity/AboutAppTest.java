/*
 * Builds AboutApp with the test server in place and checks its title and version text, and that
 * the privacy link opens CommonWebView on the privacy agreement page.
 */
package oct.mama.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;

import oct.mama.AppTestSupport;
import oct.mama.R;

/** A BaseMamaActivity screen of the tree starts with its layout, title and links. */
@RunWith(AppTestRunner.class)
public class AboutAppTest {

    @Test
    public void showsVersionAndOpensAgreement() {
        // The result is discarded; the call is made before the screen is built.
        AppTestSupport.server();
        AboutApp activity = Robolectric.buildActivity(AboutApp.class).setup().get();
        assertEquals(activity.getString(R.string.About), activity.getTitle().toString());
        assertTrue(((TextView) activity.findViewById(R.id.version)).getText().toString().contains("3.11.0"));
        activity.findViewById(R.id.privacy_rule).performClick();
        // Robolectric only records the started activity, so the intent is read back to check its
        // class and its url extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebView.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("view=privacy_agreement"));
    }
}
