/*
 * Opens the full-screen Gallery in two ways. The feed editor's picture cells start it with the
 * uploaded files' keys in "urls", and it can also be started directly with a list of CustomIMMedia
 * videos. The paging test follows one intent from the editor's tap into a Gallery built from that
 * same intent, so the keys checked on the server are the ones Gallery shows. The video test
 * listens on the local broadcast manager for the download request. A Gallery built with no extras
 * must close at once.
 */
package oct.mama.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonEditor;
import oct.mama.activity.Gallery;
import oct.mama.model.CustomIMMedia;

/** Pictures and videos full screen. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        // Each test runs signed in, and tearDown signs out again so that no session carries over
        // to the next test.
        AppTestSupport.signIn("13800000001", "mama123");
    }

    @After
    public void tearDown() {
        AppTestSupport.signOut();
    }

    @Test
    public void uploadedPicturesSwipeAndTapToClose() throws Exception {
        ArrayList<String> photos = new ArrayList<>();
        photos.add(UploadPictureTest.photo("g1.jpg", 30, 30).getPath());
        photos.add(UploadPictureTest.photo("g2.jpg", 20, 40).getPath());
        // The two photos differ in size, 30×30 and 20×40, and reach the editor as local file paths
        // under "photo_list".
        Intent start = new Intent().putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_FEED).putStringArrayListExtra("photo_list", photos);
        CommonEditor editor = Robolectric.buildActivity(CommonEditor.class, start).setup().get();
        ViewGroup row = (ViewGroup) editor.findViewById(R.id.editor_pictures_1);
        // The test taps only after both cells show their delete button; from then on it expects
        // both pictures' keys in the Gallery intent.
        AppTestSupport.idleUntil(() -> row.getChildAt(0).findViewById(R.id.delete).getVisibility() == View.VISIBLE
                && row.getChildAt(1).findViewById(R.id.delete).getVisibility() == View.VISIBLE);

        row.getChildAt(1).findViewById(R.id.img).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(Gallery.class.getName(), open.getComponent().getClassName());
        // Every key in "urls" must already be stored on the test server under /files/, so Gallery
        // receives uploaded files rather than local paths.
        for (String key : open.getStringArrayListExtra("urls")) {
            assertNotNull(AppTestSupport.server().getFile("/files/" + key));
        }
        // Built from the editor's own intent, the Gallery opens on the tapped picture: tapping the
        // second cell gives "2 / 2".
        Gallery gallery = Robolectric.buildActivity(Gallery.class, open).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.view_pager);
        TextView indicator = (TextView) gallery.findViewById(R.id.gallery_indicator);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("2 / 2", indicator.getText().toString());

        // Paging back to the first picture must update the indicator straight away, with no
        // idling, to "1 / 2".
        pager.setCurrentItem(0);
        assertEquals("1 / 2", indicator.getText().toString());
        long now = SystemClock.uptimeMillis();
        // A down at (100, 200) and an up 50 ms later at (104, 203) move only 4 and 3 pixels, so
        // Gallery treats the gesture as a tap and closes instead of swiping.
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 104, 203, 0));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void videoIsDownloadedBeforePlayingAndEmptyGalleryCloses() {
        CustomIMMedia video = new CustomIMMedia();
        video.setVideoPath("video-key-1");
        video.setDuration(12);
        ArrayList<CustomIMMedia> videos = new ArrayList<>();
        videos.add(video);
        List<String> downloads = new ArrayList<>();
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Records the "download_video_path" extra of every "start_download" broadcast, so the test
        // sees how many downloads play asks for and for which key.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                downloads.add(intent.getStringExtra("download_video_path"));
            }
        }, new IntentFilter("start_download"));

        // A single video with key "video-key-1" and a duration of 12, which the player must show
        // as "0:12".
        Intent open = new Intent(app, Gallery.class).putParcelableArrayListExtra(Gallery.VIDEO_MODELS, videos);
        Gallery gallery = Robolectric.buildActivity(Gallery.class, open).setup().get();
        AppTestSupport.idleFor(100);
        assertEquals("0:12", ((TextView) gallery.findViewById(R.id.play_total_time)).getText().toString());
        // Pressing play must first ask for exactly one download of the video's key and show the
        // progress view, before any playing.
        gallery.findViewById(R.id.media_play).performClick();
        AppTestSupport.idleFor(100);
        assertEquals(1, downloads.size());
        assertEquals("video-key-1", downloads.get(0));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.media_progress).getVisibility());

        // With neither videos nor urls there is nothing to show, so this Gallery finishes during
        // setup.
        Gallery empty = Robolectric.buildActivity(Gallery.class, new Intent(app, Gallery.class)).setup().get();
        assertTrue(empty.isFinishing());
    }
}
