/*
 * Tests the "my trials" list for user 982 on a tall screen, following a trial from its list row to
 * the report editor. Rows are found by their title and their parents are climbed to the row that
 * holds action_btn. The flow then checks the rejected row's reason dialog and the approved row's
 * status. Its action opens the product list, which is started from the intent that was caught, and
 * a product there opens the editor with the request and product ids.
 */
package oct.mama.trials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.EvaluateReportEditorActivity;
import oct.mama.activity.MyEvaluate;
import oct.mama.activity.MyEvaluateMultipleGoodsActivity;

/** My trials (a rejected request's reason, an approved one's report), and the products of a trial with several to report on. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MyTrialsTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn("13800000982", "jade982");
    }

    private static Intent next() {
        // This reads starts recorded for the application as a whole, which covers a start made by
        // the product list's items.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The row of my trials that shows the title. */
    private static View row(MyEvaluate screen, String title) {
        View row = TrialScreens.text(screen.getWindow().getDecorView(), title);
        // The climb stops at the first ancestor that contains action_btn, the whole row, so the
        // caller can reach the row's other views.
        while (row.findViewById(R.id.action_btn) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void tracksMyTrialsAndOpensTheReportOfOneProduct() {
        MyEvaluate screen = TrialScreens.start(MyEvaluate.class, null);
        AppTestSupport.idleUntil(() -> TrialScreens.text(screen.getWindow().getDecorView(), "Wooden blocks") != null);
        // a request rejected: the reviewer's reason
        View reason = row(screen, "Sleep sack").findViewById(R.id.check_reason);
        // Only the rejected request shows a reason, and tapping it opens a dialog with the
        // reviewer's text.
        assertTrue(reason.isShown());
        reason.performClick();
        assertNotNull(TrialScreens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "The sleep sack is for babies up to 18 months"));

        // approved and bought on an ended trial: the report is still to write
        View row = row(screen, "Wooden blocks");
        // The approved request shows the success string, with its bottom bar and action button
        // visible.
        assertEquals(screen.getString(R.string.success), ((TextView) row.findViewById(R.id.item_status)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.bottom_layout).getVisibility());
        assertTrue(row.findViewById(R.id.action_btn).isShown());
        row.findViewById(R.id.action_btn).performClick();
        Intent goods = shadowOf(screen).getNextStartedActivity();
        // A trial with several products leads to a product list first, not straight to the editor.
        assertEquals(MyEvaluateMultipleGoodsActivity.class.getName(), goods.getComponent().getClassName());

        MyEvaluateMultipleGoodsActivity list = TrialScreens.start(MyEvaluateMultipleGoodsActivity.class, goods);
        ViewGroup items = (ViewGroup) list.findViewById(R.id.recyclerView);
        // The list fills after a load; two rows means both of the trial's products are bound.
        AppTestSupport.idleUntil(() -> items.getChildCount() == 2);
        items.getChildAt(0).findViewById(R.id.ui_action).performClick();
        Intent editor = next();
        assertEquals(EvaluateReportEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The first product's action passes request 941 and product 931 to the editor under the
        // editor's own extra keys.
        assertEquals(941, editor.getIntExtra(EvaluateReportEditorActivity.EVALUATE_REQUEST_ID, 0));
        assertEquals(931, editor.getIntExtra(EvaluateReportEditorActivity.EVALUATE_PRODUCT_ID, 0));
    }
}
