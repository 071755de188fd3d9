/*
 * Picks a photo into a feed editor and checks that the upload reaches the test server. photo
 * writes a real JPEG, or an empty file, into the cache directory. editorWith opens the editor with
 * that path, and the tests wait on the picture item's own views to see the upload end. The
 * server's pictures table and its stored files are compared before and after.
 */
package oct.mama.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonEditor;
import oct.mama.view.UploadPictureItem;
import standin.Db;

/** A picture chosen in an editor is uploaded through the Qiniu SDK to the upload host the server names. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadPictureTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn("13800000001", "mama123");
    }

    @After
    public void tearDown() {
        AppTestSupport.signOut();
    }

    static File photo(String name, int width, int height) throws Exception {
        File file = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A width of 0 skips the bitmap, so the try block only creates the file and leaves it
            // empty.
            if (width > 0) {
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return file;
    }

    private CommonEditor editorWith(File file) {
        // The editor opens as a feed post, with the photo passed in by path under the photo_uri
        // extra.
        Intent intent = new Intent().putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_FEED).putExtra("photo_uri", file.getPath());
        return Robolectric.buildActivity(CommonEditor.class, intent).setup().get();
    }

    @Test
    public void pictureIsStoredUnderItsKey() throws Exception {
        File file = photo("upload.jpg", 40, 30);
        // Row count before the upload; the new row is expected at this index.
        int before = AppTestSupport.server().db.table("pictures").size();
        CommonEditor editor = editorWith(file);
        ViewGroup row = (ViewGroup) editor.findViewById(R.id.editor_pictures_1);
        UploadPictureItem item = (UploadPictureItem) row.getChildAt(0);
        // The delete button turning visible is the sign that the upload finished.
        AppTestSupport.idleUntil(() -> item.findViewById(R.id.delete).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, item.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(before + 1, AppTestSupport.server().db.table("pictures").size());
        JsonObject picture = AppTestSupport.server().db.table("pictures").get(before).getAsJsonObject();
        assertEquals(1, Db.i(picture, "user_id"));
        // The server holds the very bytes of the local file under the key recorded in the new
        // picture row.
        assertArrayEquals(Files.readAllBytes(file.toPath()), AppTestSupport.server().getFile("/files/" + Db.s(picture, "key")));
    }

    @Test
    public void emptyFileFailsAndIsRemoved() throws Exception {
        File empty = photo("empty.jpg", 0, 0);
        int before = AppTestSupport.server().db.table("pictures").size();
        CommonEditor editor = editorWith(empty);
        ViewGroup row = (ViewGroup) editor.findViewById(R.id.editor_pictures_1);
        // On failure the item leaves the row: the first child is no longer an UploadPictureItem,
        // the upload_fail toast shows, and no picture row is added.
        AppTestSupport.idleUntil(() -> !(row.getChildAt(0) instanceof UploadPictureItem));
        assertEquals(editor.getString(R.string.upload_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(before, AppTestSupport.server().db.table("pictures").size());
    }
}
