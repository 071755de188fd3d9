/*
 * Runs a photo through the single-picture picker in its crop-and-filter mode and then through
 * ImageFilterActivity. albumPhoto puts one solid-colour photo into the media store, and pickFirst
 * opens the picker with an adapter code and clicks that photo. The picker must then start the
 * filter screen with a square crop in "uri". The filter screen's result goes back to the picker,
 * which must finish with the filtered file and the same adapter code. A photo row with an empty
 * file must fail the crop with a toast, and a filter screen started without a picture closes at
 * once.
 */
package oct.mama.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.ImageFilterActivity;
import oct.mama.activity.PhotoSelectedActivity;

/** A picked photo is cropped and a colour filter chosen for it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFilterTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Inserts a media store row under DCIM/Camera and writes a 60×40 JPEG of one colour to it;
     * when broken is set, the stream closes with no bytes, leaving a row whose file cannot be
     * decoded.
     */
    private static void albumPhoto(String name, int color, boolean broken) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            if (!broken) {
                photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
    }

    /** The picker as the upload list opens it (type 1: crop and filter), with the first photo clicked. */
    private PhotoSelectedActivity pickFirst() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PhotoSelectedActivity.class)
                .putExtra("type", PhotoSelectedActivity.TYPE_NORMAL_WITH_FILTER).putExtra("adapter_code", 7);
        PhotoSelectedActivity picker = Robolectric.buildActivity(PhotoSelectedActivity.class, start).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.photo_selected_common_gv);
        // Waits for more than one cell because position 0 is not the photo; clicking position 1
        // picks the only album photo.
        AppTestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        return picker;
    }

    @Test
    public void grayFilterIsSavedAndReturned() throws Exception {
        albumPhoto("red.jpg", Color.rgb(220, 40, 30), false);
        PhotoSelectedActivity picker = pickFirst();
        ShadowActivity.IntentForResult filter = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ImageFilterActivity.class.getName(), filter.intent.getComponent().getClassName());
        Bitmap square = BitmapFactory.decodeFile(filter.intent.getStringExtra("uri"));
        // The 60×40 photo must reach the filter screen already cut so that its width equals its
        // height.
        assertEquals(square.getWidth(), square.getHeight());

        ImageFilterActivity screen = Robolectric.buildActivity(ImageFilterActivity.class, filter.intent).setup().get();
        RecyclerView samples = (RecyclerView) screen.findViewById(R.id.image_filter_recycler_view);
        AppTestSupport.idleUntil(() -> samples.getAdapter().getItemCount() > 1);
        // Measuring and laying out the RecyclerView in a 2000×300 box gives it room to bind its
        // first items, so position 1 has a holder to click.
        samples.measure(0, 0);
        samples.layout(0, 0, 2000, 300);
        // Picks the sample at position 1, which the pixel check below proves to be a gray filter;
        // menu item 1 then saves and returns.
        samples.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(screen).clickMenuItem(1);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Uri output = shadowOf(screen).getResultIntent().getParcelableExtra("oct.mama.OutputUri");
        int pixel = BitmapFactory.decodeFile(output.getPath()).getPixel(5, 5);
        // The source red (220, 40, 30) has channel gaps of 180 and 10; after filtering, the pixel
        // at (5, 5) must have red, green and blue within 8 of each other, which is a gray.
        assertTrue(Math.abs(Color.red(pixel) - Color.green(pixel)) < 8 && Math.abs(Color.green(pixel) - Color.blue(pixel)) < 8);

        // Feeding the filter screen's result back to the picker makes it finish with "photo_uri"
        // set to the filtered file.
        shadowOf(picker).receiveResult(filter.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(output.getPath(), shadowOf(picker).getResultIntent().getStringExtra("photo_uri"));
        assertEquals(7, shadowOf(picker).getResultIntent().getIntExtra("adapter_code", 0));
    }

    @Test
    public void brokenPhotoAndMissingPicture() throws Exception {
        albumPhoto("broken.jpg", Color.BLUE, true);
        PhotoSelectedActivity picker = pickFirst();
        // The empty file cannot be cropped, so no filter screen starts, a crop-failed toast shows
        // and the picker stays open for another choice.
        assertNull(shadowOf(picker).getNextStartedActivityForResult());
        assertEquals(picker.getString(R.string.util_crop_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        // Built without a "uri" extra, the filter screen has nothing to work on and finishes
        // during setup.
        ImageFilterActivity noPicture = Robolectric.buildActivity(ImageFilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageFilterActivity.class)).setup().get();
        assertTrue(noPicture.isFinishing());
    }
}
