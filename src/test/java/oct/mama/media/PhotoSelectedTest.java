/*
 * Picks single photos through PhotoSelectedActivity as two callers start it. MyData's avatar row
 * needs a square crop from the device's crop app and then uploads the result, while the feed
 * editor's add button takes a photo as it is. Photos are written into the media store under folder
 * paths, and the picker groups them by folder and opens on one folder. cropApp registers an
 * activity for the crop action so that the picker's crop intent resolves, and the test plays that
 * app by writing the output file itself. Results travel back through receiveResult, first the
 * crop's result to the picker and then the picker's result to its caller.
 */
package oct.mama.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.alert.CheckPictureDialog;
import oct.mama.activity.CommonEditor;
import oct.mama.activity.MyData;
import oct.mama.activity.PhotoSelectedActivity;
import standin.Db;

/** A photo picked from the album (or taken with the camera) is cropped square and returned. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSelectedTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn("13800000001", "mama123");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        AppTestSupport.signOut();
    }

    /** A photo of the album: a media store row and its JPEG file, as a camera app stores it. */
    static void albumPhoto(String folder, String name, int width, int height) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.RELATIVE_PATH, folder + "/");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        row.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // The stored file holds the bytes of the JPEG that UploadPictureTest.photo makes at
            // width × height.
            out.write(Files.readAllBytes(UploadPictureTest.photo(name, width, height).toPath()));
        }
    }

    /** The device's crop app (the system screen the app asks to crop). */
    static void cropApp() {
        ComponentName crop = new ComponentName("com.android.gallery3d", "com.android.gallery3d.CropActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(crop);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // The MIME type is a constant, so the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        pm.addIntentFilterForActivity(crop, filter);
    }

    /**
     * Taps button on caller, which must start the picker for a result, and builds the picker from
     * that same intent so that it sees the caller's extras; it then waits until the grid has an
     * adapter.
     */
    private PhotoSelectedActivity openPicker(Activity caller, View button) {
        button.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(PhotoSelectedActivity.class.getName(), pick.intent.getComponent().getClassName());
        PhotoSelectedActivity picker = Robolectric.buildActivity(PhotoSelectedActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.photo_selected_common_gv);
        AppTestSupport.idleUntil(() -> grid.getAdapter() != null);
        return picker;
    }

    private static void click(GridView grid, int position) {
        // Clicks a fresh view from the adapter, passing position as both the position and the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void albumPhotoIsCroppedAndUploadedAsAvatar() throws Exception {
        cropApp();
        // Two photos in DCIM/Camera and one in Pictures/Screens make two folders; the picker opens
        // on Camera with its two photos plus one further cell, 3 cells in all.
        albumPhoto("DCIM/Camera", "a.jpg", 80, 60);
        albumPhoto("DCIM/Camera", "b.jpg", 50, 50);
        albumPhoto("Pictures/Screens", "c.jpg", 40, 40);
        MyData myData = Robolectric.buildActivity(MyData.class).setup().get();
        PhotoSelectedActivity picker = openPicker(myData, myData.findViewById(R.id.rl_head));
        GridView grid = (GridView) picker.findViewById(R.id.photo_selected_common_gv);
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.choose_dir)).getText().toString());
        assertEquals(3, grid.getAdapter().getCount());

        // Position 1 is one of the Camera photos; the crop intent must point at that photo's file,
        // whose name is the grid item's text after its last '/'.
        click(grid, 1);
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertTrue(crop.intent.getData().getPath().endsWith("/Camera/" + grid.getAdapter().getItem(1).toString().replaceAll(".*/", "")));
        // aspectX and aspectY of 1 ask the crop app for a square.
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        assertEquals(1, crop.intent.getIntExtra("aspectY", 0));
        // the crop app writes the square part of the photo where the app asked
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap source = BitmapFactory.decodeFile(crop.intent.getData().getPath());
        // The crop keeps the top-left square of side min(width, height): a.jpg at 80×60 gives
        // 60×60, and b.jpg gives 50×50.
        int side = Math.min(source.getWidth(), source.getHeight());
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(source, 0, 0, side, side).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // An empty result intent is enough, because the picker's "photo_uri" is the EXTRA_OUTPUT
        // path it chose itself.
        shadowOf(picker).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(output.getPath(), result.getStringExtra("photo_uri"));

        // The new picture row is appended, so its index equals the table's size before the upload.
        int before = AppTestSupport.server().db.table("pictures").size();
        // MyData receives the picker's result against a request intent with "type" 0; the upload
        // then runs asynchronously, so the test waits for the pictures table to grow.
        shadowOf(myData).receiveResult(new Intent(myData, PhotoSelectedActivity.class).putExtra("type", 0), Activity.RESULT_OK, result);
        AppTestSupport.idleUntil(() -> AppTestSupport.server().db.table("pictures").size() > before);
        JsonObject picture = AppTestSupport.server().db.table("pictures").get(before).getAsJsonObject();
        // The uploaded file must match the crop output byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(output.getPath()).toPath()),
                AppTestSupport.server().getFile("/files/" + Db.s(picture, "key")));
    }

    @Test
    @Config(qualifiers = AppTestSupport.PHONE)
    public void emptyAlbumThenOtherFolderWithoutCrop() throws Exception {
        // The editor runs in feed mode, and no crop app is registered in this test.
        CommonEditor editor = Robolectric.buildActivity(CommonEditor.class,
                new Intent().putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_FEED)).setup().get();
        // With an empty album the picker shows a toast and a grid of a single cell.
        PhotoSelectedActivity empty = openPicker(editor, editor.findViewById(R.id.editor_add_1));
        assertEquals(empty.getString(R.string.warning_no_photos_found), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((GridView) empty.findViewById(R.id.photo_selected_common_gv)).getAdapter().getCount());

        albumPhoto("DCIM/Camera", "a.jpg", 80, 60);
        albumPhoto("DCIM/Camera", "b.jpg", 50, 50);
        albumPhoto("Pictures/Screens", "c.jpg", 40, 40);
        // Reopened after the photos are added, so the picker reads the album again.
        PhotoSelectedActivity picker = openPicker(editor, editor.findViewById(R.id.editor_add_1));
        AppTestSupport.assertReachable(picker.findViewById(R.id.photo_choose_dir_layout));
        picker.findViewById(R.id.photo_choose_dir_layout).performClick();
        CheckPictureDialog folders = (CheckPictureDialog) ShadowDialog.getLatestDialog();
        ListView list = folders.getListView();
        // The folder order is not fixed, so the row named "Screens" is looked for among the first
        // two rows.
        int screens = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_dir_name)).getText().toString().equals("Screens") ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(screens, null, list), screens, screens);
        assertEquals("Screens", ((TextView) picker.findViewById(R.id.choose_dir)).getText().toString());
        GridView grid = (GridView) picker.findViewById(R.id.photo_selected_common_gv);
        // Screens holds only c.jpg, plus the one extra cell.
        assertEquals(2, grid.getAdapter().getCount());
        // In the editor's mode, picking returns at once with the photo's own path, and no crop
        // screen is started.
        click(grid, 1);
        assertTrue(picker.isFinishing());
        String picked = shadowOf(picker).getResultIntent().getStringExtra("photo_uri");
        assertTrue(picked, picked.contains("/Screens/c"));
    }
}
