package oct.mama.trials;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.EvaluateReportEditorActivity;
import oct.mama.activity.MyEvaluate;
import oct.mama.activity.MyEvaluateMultipleGoodsActivity;

/** J94: my trials, and the products of a trial with several to report on. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MyTrialsTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn("13800000982", "jade982");
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tracksMyTrialsAndOpensTheReportOfOneProduct() {
        MyEvaluate screen = TrialScreens.start(MyEvaluate.class, null);
        AppTestSupport.idleUntil(() -> TrialScreens.text(screen.getWindow().getDecorView(), "Wooden blocks") != null);
        View row = TrialScreens.text(screen.getWindow().getDecorView(), "Wooden blocks");
        while (row.findViewById(R.id.action_btn) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.action_btn).performClick();
        Intent goods = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyEvaluateMultipleGoodsActivity.class.getName(), goods.getComponent().getClassName());

        MyEvaluateMultipleGoodsActivity list = TrialScreens.start(MyEvaluateMultipleGoodsActivity.class, goods);
        ViewGroup items = (ViewGroup) list.findViewById(R.id.recyclerView);
        AppTestSupport.idleUntil(() -> items.getChildCount() == 2);
        items.getChildAt(0).findViewById(R.id.ui_action).performClick();
        Intent editor = next();
        assertEquals(EvaluateReportEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(941, editor.getIntExtra(EvaluateReportEditorActivity.EVALUATE_REQUEST_ID, 0));
        assertEquals(931, editor.getIntExtra(EvaluateReportEditorActivity.EVALUATE_PRODUCT_ID, 0));
    }
}
