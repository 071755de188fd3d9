/*
 * Checks the multi-picture picker used by the chat. The device media store is replaced by Album, a
 * provider whose photo list each test fills with real image files, and IMPhotoSelectedActivity
 * builds its grid from that list. Pictures are checked in the grid through their CheckBox and one
 * more in ImagePreviewActivity. The preview's result is then fed back to the picker, which must
 * finish with every checked picture as a CustomIMMedia. A second test covers confirming with
 * nothing checked and the cap of eight pictures. Album.photos is static, so setUp clears it before
 * it registers the provider again.
 */
package oct.mama.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.IMPhotoSelectedActivity;
import oct.mama.activity.ImagePreviewActivity;
import oct.mama.model.CustomIMMedia;

/** Pictures picked for the chat, in the grid and in the preview. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IMPhotoSelectedTest {

    /** The device's media store: the album's photo files, and no videos. */
    public static class Album extends ContentProvider {
        /**
         * Shared by the provider instance and the tests; paths are kept in insertion order, which
         * query turns into newest first.
         */
        static final List<String> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor has exactly the columns asked for, and add ignores a value for a column
            // outside projection, so the picker may ask for any subset of DATA and DATE_TAKEN.
            MatrixCursor rows = new MatrixCursor(projection);
            // Only the images table answers; any other uri, the video table included, gets an
            // empty cursor, so the album has no videos.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                for (int i = 0; i < photos.size(); i++) {
                    // DATE_TAKEN counts down from 1000, so the first photo added is the newest:
                    // three photos get 1000, 999 and 998.
                    rows.newRow().add(MediaStore.Images.Media.DATA, photos.get(i)).add(MediaStore.Images.Media.DATE_TAKEN, 1000 - i);
                }
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        AppTestSupport.server();
        // Every test reports external storage as mounted, the state in which the album can be
        // listed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Album.photos.clear();
        // Registers Album under the media store's authority, so the picker's queries on MediaStore
        // URIs reach it.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
    }

    private static void albumPhoto(String name, int width, int height) throws Exception {
        // The photos live in a "Camera" folder under the cache dir, which the final check
        // ("/Camera/p") relies on.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        // The picture made by UploadPictureTest.photo is moved into that folder; REPLACE_EXISTING
        // overwrites any file of the same name left there.
        Files.move(UploadPictureTest.photo(name, width, height).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Album.photos.add(file.getPath());
    }

    /** The chat's picture button opens the picker without extras (request 600). */
    private IMPhotoSelectedActivity openPicker() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), IMPhotoSelectedActivity.class);
        IMPhotoSelectedActivity picker = Robolectric.buildActivity(IMPhotoSelectedActivity.class, start).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.mama_im_photo_grid_view);
        // The grid's adapter exists only once the album has been read, so cells are counted after
        // this wait.
        AppTestSupport.idleUntil(() -> grid.getAdapter() != null);
        return picker;
    }

    private static void check(GridView grid, int position) {
        ((CheckBox) grid.getAdapter().getView(position, null, grid).findViewById(R.id.picture_select_item_checkbox)).setChecked(true);
    }

    @Test
    @Config(qualifiers = AppTestSupport.PHONE)
    public void picksInGridAndPreviewThenConfirms() throws Exception {
        for (int i = 0; i < 3; i++) {
            albumPhoto("p" + i + ".jpg", 40, 30);
        }
        IMPhotoSelectedActivity picker = openPicker();
        GridView grid = (GridView) picker.findViewById(R.id.mama_im_photo_grid_view);
        // Three photos give 5 cells, and the photos are checked from position 2, so two cells come
        // before them.
        assertEquals(5, grid.getAdapter().getCount());
        AppTestSupport.assertReachable(picker.findViewById(R.id.mama_im_choose_dir_layout));
        // Checks the first two photos, after which the count label must read "2".
        check(grid, 2);
        check(grid, 3);
        AppTestSupport.idleFor(50);
        assertEquals("2", ((TextView) picker.findViewById(R.id.mama_im_photo_selected_count)).getText().toString());

        // Clicking rather than checking the third photo opens it in the preview for a result,
        // where it is still unchecked.
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        ShadowActivity.IntentForResult preview = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ImagePreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        ImagePreviewActivity screen = Robolectric.buildActivity(ImagePreviewActivity.class, preview.intent).setup().get();
        CheckBox box = (CheckBox) screen.findViewById(R.id.image_preview_check_box);
        assertFalse(box.isChecked());
        // Checking it in the preview adds to the two picked in the grid, so the badge shows 3.
        box.setChecked(true);
        assertEquals("3", ((TextView) screen.findViewById(R.id.image_preview_badge_view)).getText().toString());
        // Menu item 1 confirms the preview, which must end with RESULT_OK.
        shadowOf(screen).clickMenuItem(1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // The preview's result is returned against its own request intent, and the picker must
        // then finish with all three pictures, each a path in the Camera folder.
        shadowOf(picker).receiveResult(preview.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertTrue(picker.isFinishing());
        ArrayList<CustomIMMedia> media = shadowOf(picker).getResultIntent().getParcelableArrayListExtra(IMPhotoSelectedActivity.IM_MULTI_MEDIA);
        assertEquals(3, media.size());
        for (CustomIMMedia picture : media) {
            assertTrue(picture.getPictureUrl().contains("/Camera/p"));
        }
    }

    @Test
    public void nothingChosenAndAtMostEightPictures() throws Exception {
        for (int i = 0; i < 9; i++) {
            albumPhoto("m" + i + ".jpg", 20, 20);
        }
        IMPhotoSelectedActivity picker = openPicker();
        // Confirming with nothing checked only shows a toast and leaves the picker open.
        picker.findViewById(R.id.mama_common_right_btn).performClick();
        assertEquals(picker.getString(R.string.least_one_choose), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        GridView grid = (GridView) picker.findViewById(R.id.mama_im_photo_grid_view);
        // Positions 2 to 10 are all nine photos; the ninth check is refused with a toast, and the
        // count stays at 8.
        for (int position = 2; position < 11; position++) {
            check(grid, position);
        }
        AppTestSupport.idleFor(50);
        assertEquals(picker.getString(R.string.picture_select_max), ShadowToast.getTextOfLatestToast());
        assertEquals("8", ((TextView) picker.findViewById(R.id.mama_im_photo_selected_count)).getText().toString());
    }
}
