/*
 * Full-screen pager that shows either images or videos, chosen from the launching Intent. initData
 * reads the start index and then uses the first source present: image models, a "urls" list turned
 * into large-size picture URLs, or video models. With none of these it finishes. Images use
 * GalleryPagerAdapter and turn on tap-to-close; videos use MediaFragmentAdapter, which is told to
 * clean up in onDestroy. A "current / total" indicator follows page selection and is hidden when
 * there is one item. Opening and closing both fade.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.GalleryPagerAdapter;
import oct.mama.adapter.MediaFragmentAdapter;
import oct.mama.dataType.PictureSize;
import oct.mama.model.CustomIMMedia;
import oct.mama.model.GalleryItemModel;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.StatusBarCompat;

public class Gallery extends BaseMamaActivity implements OnPageChangeListener {
    public static final String INTENT_PARAM_INDEX = "index";

    public static final String IMAGE_MODELS = "image_models";

    public static final String VIDEO_MODELS = "video_models";
    private ViewPager mViewPager;
    private TextView dotsLayout;
    /**
     * Total item count shown after the slash in the indicator; set by whichever show method runs.
     */
    private int allSize = 0;
    /**
     * Touch-down coordinates, compared with the release point to tell a tap from a swipe.
     */
    private float mInitX;
    private float mInitY;
    /**
     * The distance a finger may move and still count as a tap, scaled to the device density.
     */
    private int mTouchSlop;
    /**
     * True only in image mode. Video pages do not close on tap.
     */
    private boolean isClickToFinish = false;
    private MediaFragmentAdapter mMediaFragmentAdapter;

    @Override
    protected boolean isUseCustomTitle() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fades in instead of the default transition; finish applies the same fades on the way
        // out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_xml_gallery);
        StatusBarCompat.compatToFullScreen(this);
        // FLAG_FULLSCREEN hides the status bar for the whole window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (TextView) findViewById(R.id.gallery_indicator);
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        Intent intent = getIntent();
        if (intent != null) {
            // The start index defaults to 0 and is passed on unchecked to the pager, the adapter
            // and the indicator.
            int index = intent.getIntExtra(INTENT_PARAM_INDEX, 0);
            ArrayList<GalleryItemModel> imageModels = intent.getParcelableArrayListExtra(IMAGE_MODELS);
            // Callers with picture keys only (upload items, union pictures) pass them as "urls".
            ArrayList<String> urls = intent.getStringArrayListExtra("urls");
            // Image models take precedence; "urls" is used only when they are absent. For example,
            // two keys become two models whose picture URLs are built at PictureSize.LARGE.
            if (imageModels == null && urls != null) {
                imageModels = new ArrayList<>();
                for (String url : urls) {
                    GalleryItemModel model = new GalleryItemModel();
                    model.setPictureUrl(PictureUtils.getPictureAccessUrl(url, PictureSize.LARGE));
                    imageModels.add(model);
                }
            }
            // The video extra is read only when no image source was given.
            if (imageModels != null) {
                showImageData(index, imageModels);
            } else {
                ArrayList<CustomIMMedia> videoModels = intent.getParcelableArrayListExtra(VIDEO_MODELS);
                if (videoModels != null) {
                    showVideoData(index, videoModels);
                } else {
                    // With nothing to display the gallery closes at once.
                    finish();
                }
            }
        }
    }

    private void showImageData(int index, List<GalleryItemModel> imageModels) {
        isClickToFinish = true;
        // With a single item the indicator is hidden, but its text is still set below.
        if (imageModels.size() == 1) {
            dotsLayout.setVisibility(View.GONE);
        }
        allSize = imageModels.size();
        mViewPager.setAdapter(new GalleryPagerAdapter(this, imageModels));
        mViewPager.setCurrentItem(index);
        // MessageFormat shows the zero-based index plus one, so index 2 of 5 items reads "3 / 5".
        dotsLayout.setText(MessageFormat.format("{0} / {1}", index + 1, allSize));

    }
    private void showVideoData(int index, List<CustomIMMedia> mMedias) {
        isClickToFinish = false;
        if (mMedias.size() == 1) {
            dotsLayout.setVisibility(View.GONE);
        }
        allSize = mMedias.size();
        // The start index is also given to MediaFragmentAdapter along with the media list.
        mMediaFragmentAdapter = new MediaFragmentAdapter(getSupportFragmentManager(),mMedias, index);
        mViewPager.setAdapter(mMediaFragmentAdapter);
        mViewPager.setCurrentItem(index);
        dotsLayout.setText(MessageFormat.format("{0} / {1}", index + 1, allSize));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, hence the +1 to match the text set at load time.
        dotsLayout.setText(MessageFormat.format("{0} / {1}", position + 1, allSize));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only video mode creates this adapter, so it is null in image mode and is released only
        // when set.
        if (mMediaFragmentAdapter != null)
            mMediaFragmentAdapter.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding the transition right after super.finish makes the closing animation a fade as
        // well.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watches every touch before the child views get it but never consumes it, because super
        // is always called, so swiping still pages. In image mode, a release or cancel within the
        // touch slop of the down point on both axes closes the gallery. With a 16px slop, a down
        // at (100,200) and an up at (110,205) closes it; an up at (130,200) counts as a swipe.
        if (isClickToFinish) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mInitX = ev.getX();
                    mInitY = ev.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    float x = ev.getX();
                    float y = ev.getY();
                    if (Math.abs(x - mInitX) <= mTouchSlop && Math.abs(y - mInitY) <= mTouchSlop) {
                        finish();
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
