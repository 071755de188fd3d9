/*
 * Banner carousel. setUp turns advertisement models into picture and link page models for an
 * endlessly scrolling pager, and builds one indicator dot per item when there are at least two.
 * The pager starts near virtual position 10000, rounded down to a multiple of the item count, so
 * it can scroll both ways. onPageSelected moves the focus dot using the pager's real index, and
 * the pager's height follows the screen width at a 640:300 ratio.
 */
package oct.mama.view;

import android.content.Context;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.UnlimitedSimpleDraweeViewPagerAdapter;
import oct.mama.globalVar.MobileConfig;
import oct.mama.model.AdvertisementGroupModel;
import oct.mama.model.ViewPagerModel;
import oct.mama.utils.UIUtils;
import oct.mama.widget.UnlimitedViewPager;

public class AdvertisementViewPager extends FrameLayout implements OnPageChangeListener {
    public static final int MODE_SHOPPING_MALL = 2;
    public static final int MODE_DISCOVERY = 3;

    private UnlimitedViewPager mViewPager;
    private UnlimitedSimpleDraweeViewPagerAdapter mAdapter;

    /**
     * Indicator dots keyed by item index. The array is empty for a single item, so onPageSelected
     * changes nothing in that case.
     */
    private SparseArray<ImageView> imageViews;
    private int preIndex = 0;
    private LinearLayout dotsLayout;
    private LinearLayout.LayoutParams dotsLayoutParams;

    public AdvertisementViewPager(Context context) {
            this(context, null);
    }

    public AdvertisementViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_advertisement, this);
        mViewPager = (UnlimitedViewPager) findViewById(R.id.view_pager);
        mAdapter = new UnlimitedSimpleDraweeViewPagerAdapter(context);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        dotsLayout = (LinearLayout) findViewById(R.id.ll_dots);
        // Square 8 dp dots with a 4 dp margin on each side.
        int dotsDimen = UIUtils.dip2px(8);
        dotsLayoutParams = new LinearLayout.LayoutParams(dotsDimen, dotsDimen);
        dotsLayoutParams.setMargins(dotsDimen / 2, 0, dotsDimen / 2, 0);
        // For example, a 1080 px wide screen gives 1080 / 640 * 300 = 506 px, with the fraction
        // dropped.
        int height = (int) (MobileConfig.screenWidth / 640f * 300f);
        mViewPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public void setMode(int mode) {
        mAdapter.setMode(mode);
    }

    public void setUp(List<AdvertisementGroupModel> data) {
        // Stops auto scroll and removes the old dots before rebuilding. This method never restarts
        // auto scroll.
        mViewPager.stopAutoScroll();
        dotsLayout.removeAllViewsInLayout();
        // Null or empty data hides the whole view and leaves the previous adapter data in place.
        if (data == null || data.size() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            imageViews = new SparseArray<>();
            preIndex = 0;
            List<ViewPagerModel> arrayList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                ViewPagerModel model = new ViewPagerModel();
                model.setPictureUuid(data.get(i).getPictureUuid());
                model.setTargetUrl(data.get(i).getLink());
                arrayList.add(model);
                // A single item gets no dots.
                if (data.size() > 1) {
                    ImageView imageView = new ImageView(getContext());
                    if (i == 0) {
                        imageView.setImageResource(R.drawable.dot_focus_bg);
                    } else {
                        imageView.setImageResource(R.drawable.dot_blur_bg);
                    }
                    imageView.setLayoutParams(dotsLayoutParams);
                    imageViews.put(i, imageView);
                    dotsLayout.addView(imageView);
                }
            }
            mAdapter.setData(arrayList);
            mViewPager.setAdapterDataSize(data.size());
            // The largest multiple of the size not above 10000, so the start maps to item 0. For
            // example, 3 items give 10000 - 1 = 9999, and 9999 % 3 = 0.
            int pos = 10000 - 10000 % data.size();
            mViewPager.setCurrentItem(pos, false); //设置当前item的位置
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Uses getCurrentPos, not the large virtual position argument, to index the dots, and
        // skips the update when either dot is missing.
        if (imageViews != null && imageViews.get(preIndex) != null && imageViews.get(mViewPager.getCurrentPos()) != null) {
            imageViews.get(preIndex).setImageResource(R.drawable.dot_blur_bg);
            imageViews.get(mViewPager.getCurrentPos()).setImageResource(R.drawable.dot_focus_bg);
            preIndex = mViewPager.getCurrentPos();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
