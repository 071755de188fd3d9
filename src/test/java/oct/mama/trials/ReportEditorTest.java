/*
 * Tests writing a trial report for request 941 in two editors: the v2 EvaluateReportEditorActivity
 * and the generic CommonEditor. Each submit is made through the screen's right-hand menu item.
 * Every refused submit shows the toast of the first check that is still unmet, so the tests fill
 * in one field at a time. A successful submit leaves a feed post and a report_submits row, and
 * takeReport removes both so that later tests see the server as seeded.
 */
package oct.mama.trials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonEditor;
import oct.mama.activity.EvaluateReportEditorActivity;
import oct.mama.dataType.EntityType;
import oct.mama.utils.GetPhotoUtils;
import oct.mama.view.MyRatingView;
import standin.Db;

/** Writing a trial report in the v2 editor and in the v1 generic editor. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ReportEditorTest {

    /** The menu id of the screens' right text (submit). */
    private static final int RIGHT_TEXT = 1;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn("13800000982", "jade982");
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The report post of request 941, taken out of the server so later tests see the seed. */
    private static JsonObject takeReport() {
        // takeReport returns the post for request 941 after removing it. It is called only after a
        // submit has stored the post.
        JsonObject post = AppTestSupport.server().db.find("feeds", "erid", 941);
        AppTestSupport.server().db.table("feeds").remove(post);
        // The submit row is removed too. In the v1 test none may exist, so remove is passed
        // whatever find returns.
        AppTestSupport.server().db.table("report_submits").remove(AppTestSupport.server().db.find("report_submits", "evaluate_request_id", 941));
        return post;
    }

    @Test
    public void writesAReportInTheV2Editor() throws Exception {
        // The editor is opened for request 941 and product 931, with null as the last getIntent
        // argument.
        EvaluateReportEditorActivity editor = TrialScreens.start(EvaluateReportEditorActivity.class,
                EvaluateReportEditorActivity.getIntent(RuntimeEnvironment.getApplication(), 941, 931, null));
        TextView title = (TextView) editor.findViewById(R.id.evaluate_editor_title);
        // The title is filled in after the product has loaded.
        AppTestSupport.idleUntil(() -> title.getText().toString().contains("Soft blocks, 20 pieces"));
        assertEquals("Build with the blocks for a week.", ((TextView) editor.findViewById(R.id.evaluate_editor_requirement)).getText().toString());

        // each check in turn: a photo, a rating, a choice per point, some text
        shadowOf(editor).clickMenuItem(RIGHT_TEXT);
        // The checks run in the order photo, rating, point, text; an empty form fails on the
        // photo.
        assertEquals(editor.getString(R.string.activity_evaluate_submit_failed_no_photo), toast());
        RecyclerView images = (RecyclerView) editor.findViewById(R.id.evaluate_editor_image_list);
        // The last cell of the image list starts the picker for a result.
        images.getChildAt(images.getChildCount() - 1).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        // the picker leaves the picture in GetPhotoUtils' file and answers with its uri
        assertTrue(GetPhotoUtils.getInstance().canInitFileInCategory(editor));
        File photo = GetPhotoUtils.getInstance().getImgFile();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker's result carries the file's uri in "photo_uri", as the picker itself would.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("photo_uri", Uri.fromFile(photo).toString()));
        // The photo is taken up after the result arrives, so submit is clicked again until the
        // toast moves on from no-photo to no-rating.
        AppTestSupport.idleUntil(() -> {
            shadowOf(editor).clickMenuItem(RIGHT_TEXT);
            return editor.getString(R.string.activity_evaluate_submit_failed_no_rating).equals(toast());
        });
        ViewGroup stars = (ViewGroup) editor.findViewById(R.id.evaluate_editor_rating);
        // x is the centre of the fourth star. A touch down and up there at y 5, inside the view,
        // gives a rating of 4.
        float x = stars.getChildAt(3).getLeft() + stars.getChildAt(3).getWidth() / 2f;
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(4, ((MyRatingView) stars).getRating());
        shadowOf(editor).clickMenuItem(RIGHT_TEXT);
        assertEquals(editor.getString(R.string.activity_evaluate_submit_failed_point), toast());
        // choose_good answers the point, which leaves only the text check.
        editor.findViewById(R.id.choose_good).performClick();
        shadowOf(editor).clickMenuItem(RIGHT_TEXT);
        assertEquals(editor.getString(R.string.evaluate_activity_no_content), toast());

        ((EditText) editor.findViewById(R.id.evaluate_editor_text)).setText("Soft, safe and quiet");
        shadowOf(editor).clickMenuItem(RIGHT_TEXT);
        // A complete report closes the editor once the server accepts it.
        AppTestSupport.idleUntil(editor::isFinishing);
        JsonObject submitted = AppTestSupport.server().db.find("report_submits", "evaluate_request_id", 941);
        JsonObject post = takeReport();
        // The submit row records product 931, and the post holds the typed text.
        assertEquals(931, Db.i(submitted, "evaluate_product_id"));
        assertEquals("Soft, safe and quiet", Db.s(post, "content"));
    }

    @Test
    public void writesAReportInTheV1Editor() {
        // as MyEvaluate starts it for a delivered v1 trial
        Intent extras = new Intent().putExtra("post_type", 2).putExtra("evaluate_request_id", 941)
                .putExtra("entity_type", EntityType.ARTICLES);
        CommonEditor editor = TrialScreens.start(CommonEditor.class, extras);
        // Menu item 1 is the submit; the content check comes before the title check.
        shadowOf(editor).clickMenuItem(1);
        assertEquals(editor.getString(R.string.screens1_editor_empty), toast());
        ((EditText) editor.findViewById(R.id.editor_content)).setText("Blocks are great");
        shadowOf(editor).clickMenuItem(1);
        assertEquals(editor.getString(R.string.screens1_editor_title_empty), toast());

        ((EditText) editor.findViewById(R.id.editor_title)).setText("Our blocks week");
        shadowOf(editor).clickMenuItem(1);
        AppTestSupport.idleUntil(editor::isFinishing);
        JsonObject post = takeReport();
        assertNotNull(post);
        assertEquals("Our blocks week", Db.s(post, "title"));
        // contains is used rather than equals, so the post may hold more than the typed text.
        assertTrue(Db.s(post, "content").contains("Blocks are great"));
    }
}
