/*
 * Runs the post editor and the older group post screens against the test server, signed in as user
 * 105 before each test and signed out after it. Each test drives real activities through
 * Robolectric and then waits on the main looper with idleUntil until an upload or request
 * finishes. It then checks what the screen shows (toasts, the result intent, list rows) and what
 * the server stored in its feeds and pictures tables. postEditor builds the editor with the extras
 * a web page's post request carries, and photo writes small JPEG files the editor can attach.
 */
package oct.mama.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import oct.mama.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonEditor;
import oct.mama.activity.PostDiscussion;
import oct.mama.activity.UnionCommunication;
import oct.mama.view.UploadPictureItem;
import standin.Db;

/** The post editor (CommonEditor); the old group post screens (UnionCommunication, PostDiscussion). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn("13800000105", "emma105");
    }

    @After
    public void tearDown() {
        // Signing out after each test stops one test's session from reaching the next, which
        // matters because postsToMyUnionFromTheOldScreens signs in as a second user on top of the
        // first.
        AppTestSupport.signOut();
    }

    /**
     * Compresses an 8x8 ARGB bitmap to JPEG at quality 90 into the app's cache directory and
     * returns the file; the same name within one test reuses and overwrites the same path. The
     * try-with-resources closes the stream before the path is returned, so the editor never reads
     * a half-written file.
     */
    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The editor as the page's openPostEditor(callback) starts it. */
    private static CommonEditor postEditor(Intent extras) {
        // post_type and js_callback are set before putExtras merges the caller's extras, so a test
        // can override either key by passing it again.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonEditor.class)
                .putExtra("post_type", 6).putExtra("js_callback", "afterPost").putExtras(extras);
        // setup() takes the activity through create, start and resume, so every view exists when
        // get() returns it.
        return Robolectric.buildActivity(CommonEditor.class, intent).setup().get();
    }

    @Test
    public void writesAPostWithAPicture() throws Exception {
        CommonEditor editor = postEditor(new Intent().putExtra("photo_uri", photo("post.jpg").getPath()));
        // The first child of the first picture row is the attachment passed in through photo_uri.
        UploadPictureItem item = (UploadPictureItem) ((ViewGroup) editor.findViewById(R.id.editor_pictures_1)).getChildAt(0);
        // Sending only once the item's delete button is visible keeps the send from racing the
        // picture item's loading.
        AppTestSupport.idleUntil(() -> item.findViewById(R.id.delete).getVisibility() == View.VISIBLE);
        ((EditText) editor.findViewById(R.id.editor_content)).setText("Our new reading corner");
        // Menu item 1 is the send action; the sent toast and RESULT_OK asserted below come from
        // it.
        shadowOf(editor).clickMenuItem(1);
        // The editor finishes itself only after the server answers, so the test idles until then
        // instead of checking at once.
        AppTestSupport.idleUntil(editor::isFinishing);

        assertEquals(editor.getString(R.string.screens1_editor_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();
        // The callback name comes back unchanged in the result, so the caller can route the
        // server's reply to it.
        assertEquals("afterPost", result.getStringExtra("js_callback"));
        assertTrue(result.getStringExtra("responseData").contains("Our new reading corner"));
        JsonObject post = Community.last("feeds", "user_id", 105);
        assertEquals("Our new reading corner", Db.s(post, "content"));
        JsonObject picture = Community.last("pictures", "user_id", 105);
        // The post's picture_uuid must equal the key of user 105's newest picture row, which ties
        // the uploaded picture to the post.
        assertEquals(Db.s(picture, "key"), Db.s(post, "picture_uuid"));
    }

    @Test
    public void editorChecksTextAndPictures() throws Exception {
        // The feed count is read first so the end of the test can prove the refused sends stored
        // nothing.
        int posts = AppTestSupport.server().db.table("feeds").size();
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            photos.add(photo("many" + i + ".jpg").getPath());
        }
        // photo_list passes every path at once, unlike the single photo_uri used in
        // writesAPostWithAPicture.
        CommonEditor editor = postEditor(new Intent().putStringArrayListExtra("photo_list", photos));
        // eight pictures fill both rows: no way to add a ninth
        assertEquals(View.GONE, editor.findViewById(R.id.editor_add_1).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.editor_add_2).getVisibility());

        // Pictures alone are not enough: with the text still empty, send is refused with the
        // empty-content toast.
        shadowOf(editor).clickMenuItem(1);
        assertEquals(editor.getString(R.string.screens1_editor_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.editor_content)).setText(new String(new char[501]).replace('\0', 'x'));
        shadowOf(editor).clickMenuItem(1);
        // This message shows only after idling, so the test waits for it instead of reading the
        // latest toast straight away.
        AppTestSupport.idleUntil(() -> "The text is longer than 500 characters".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!editor.isFinishing());
        assertEquals(posts, AppTestSupport.server().db.table("feeds").size());
    }

    @Test
    @Config(qualifiers = AppTestSupport.PHONE)
    public void postsToMyUnionFromTheOldScreens() {
        // Replaces the session from setUp with user 101, so the new feed row is looked up by
        // user_id 101.
        AppTestSupport.signIn("13800000101", "amy101");
        UnionCommunication union = Robolectric.buildActivity(UnionCommunication.class,
                new Intent().putExtra(UnionCommunication.GROUP_NAME, "Riverside Mums")).setup().get();
        View list = union.findViewById(android.R.id.list);
        // Waiting for a row that is already stored confirms the group list has loaded before the
        // test taps anything.
        AppTestSupport.idleUntil(() -> Community.row(list, "Picnic in the park this Sunday") != null);

        AppTestSupport.assertReachable(union.findViewById(R.id.say_something_layout));
        union.findViewById(R.id.say_something_layout).performClick();
        // Robolectric records the started activity instead of launching it, so the test builds
        // PostDiscussion itself from the captured intent.
        Intent next = shadowOf(union).getNextStartedActivityForResult().intent;
        assertEquals(PostDiscussion.class.getName(), next.getComponent().getClassName());
        PostDiscussion post = Robolectric.buildActivity(PostDiscussion.class, next).setup().get();
        post.findViewById(R.id.submit).performClick();
        // An empty submit only shows this toast; the screen stays open for the retry below.
        assertEquals(post.getString(R.string.article_content_cannot_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.content_text)).setText("Who joins the river walk?");
        post.findViewById(R.id.submit).performClick();
        AppTestSupport.idleUntil(post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        assertEquals("Who joins the river walk?", Db.s(Community.last("feeds", "user_id", 101), "content"));

        // Handing RESULT_OK back through the same intent makes the union screen reload, and the
        // new post appears while the older row stays.
        shadowOf(union).receiveResult(next, Activity.RESULT_OK, new Intent());
        AppTestSupport.idleUntil(() -> Community.row(list, "Who joins the river walk?") != null);
        assertNotNull(Community.row(list, "Picnic in the park this Sunday"));
    }
}
