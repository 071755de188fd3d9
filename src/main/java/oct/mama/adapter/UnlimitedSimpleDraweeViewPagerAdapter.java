/*
 * Pages ViewPagerModel banners as Fresco images, looping without end when there are two or more. A
 * pool of drawee views (three by default) is reused by position modulo pool size, and each view is
 * tagged with its target URL. onClick reads that tag and finds the first matching item, logs a
 * mall or discovery analytics event depending on mode, then opens the link. setMode(3) swaps the
 * pool for another layout, and instantiateItem then drops the elevation on bound views.
 */
package oct.mama.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.ViewPagerModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;

public class UnlimitedSimpleDraweeViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * 定义ViewPager's Adapter最多的Item数量
     */
    public static final int MAX_COUNT = 20000;
    /**
     * Pool length is fixed at construction; setMode may replace the entries but never changes the
     * length.
     */
    private SimpleDraweeView[] mViews;
    private List<ViewPagerModel> data;
    private Context mContext;
    /**
     * 2 selects mall analytics events. 3 selects discovery events, the alternate layout and zero
     * elevation. Any other value logs no event on click.
     */
    private int mode;

    public UnlimitedSimpleDraweeViewPagerAdapter(Context context) {
        this(context, 3);
    }

    /**
     * count sets the pool size. Views are inflated with no parent because instantiateItem attaches
     * them.
     */
    public UnlimitedSimpleDraweeViewPagerAdapter(Context context, int count) {
        mContext = context;
        mViews = new SimpleDraweeView[count];

        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < mViews.length; i++) {
            mViews[i] = (SimpleDraweeView) inflater.inflate(R.layout.item_view_pager_simple_drawee, null);
            mViews[i].setOnClickListener(this);
        }

        data = new ArrayList<>();
    }

    public void setData(List<ViewPagerModel> items) {
        this.data = items;
        if (data == null) data = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * In mode 3 every pool entry is re-inflated from the custom layout. The earlier views are
     * replaced in the array without being detached from any container they already joined.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == 3) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (int i = 0; i < mViews.length; i++) {
                mViews[i] = (SimpleDraweeView) inflater.inflate(R.layout.item_view_pager_custom_simple_drawee, null);
                mViews[i].setOnClickListener(this);
            }
        }
    }

    /**
     * One item shows one page. Two or more report MAX_COUNT pages and rely on the modulo in
     * instantiateItem.
     */
    @Override
    public int getCount() {
        //无限循环
        return data.size() > 1 ? MAX_COUNT : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With three pooled views and two items, position 4 uses view 1 and item 0.
        View view = mViews[position % mViews.length];
        // Removing and then re-adding works both for a view already in this container and for a
        // fresh one, since destroyItem leaves pages attached.
        if (container.equals(view.getParent())) {
            container.removeView(view);
        }
        container.addView(view);
        if (mode == 3) {
            ViewCompat.setElevation(view, 0.0F);
        }
        //对ImageView进行设置
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view;

        ViewPagerModel viewPagerModel = data.get(position % data.size());

        //pictureUuid 兼容旧版本
        simpleDraweeView.setController(viewPagerModel.getPictureUuid() != null
                ? Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(PictureUtils.getPictureAccessUrl(viewPagerModel.getPictureUuid(), PictureSize.MEDIUM)))
                        .setOldController(simpleDraweeView.getController()).setAutoPlayAnimations(true).build()
                : Fresco.newDraweeControllerBuilder()
                        .setUri(viewPagerModel.getPictureUri())
                        .setOldController(simpleDraweeView.getController()).setAutoPlayAnimations(true).build());

        // onClick reads this tag and needs a String, so a null target URL makes clicks on this
        // page do nothing.
        simpleDraweeView.setTag(viewPagerModel.getTargetUrl());

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }

    /**
     * Position is the first item whose target URL equals the tag, defaulting to 0, so an unmatched
     * link is logged as banner 1. Only positions 0 to 4 are logged, and the map sends the link
     * under the url key.
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() != null && view.getTag() instanceof String) {
            String link = view.getTag().toString();
            HashMap<String, String> map = new HashMap<>();
            map.put("url", link);
            int position = 0;
            for (int i = 0; i < data.size(); i++) {
                if (link.equals(data.get(i).getTargetUrl())) {
                    position = i;
                    break;
                }
            }
            if (mode == 2) {
                //商城
                switch (position) {
                    case 0: {
                        MobclickAgent.onEvent(mContext, "MALL_AD_BANNER_1", map);
                    }
                    break;
                    case 1: {
                        MobclickAgent.onEvent(mContext, "MALL_AD_BANNER_2", map);
                    }
                    break;
                    case 2: {
                        MobclickAgent.onEvent(mContext, "MALL_AD_BANNER_3", map);
                    }
                    break;
                    case 3: {
                        MobclickAgent.onEvent(mContext, "MALL_AD_BANNER_4", map);
                    }
                    break;
                    case 4: {
                        MobclickAgent.onEvent(mContext, "MALL_AD_BANNER_5", map);
                    }
                    break;
                }
            } else if (mode == 3) {
                //发现
                switch (position) {
                    case 0: {
                        MobclickAgent.onEvent(mContext, "DISCOVERY_TOP_BANNER_1", map);
                    }
                    break;
                    case 1: {
                        MobclickAgent.onEvent(mContext, "DISCOVERY_TOP_BANNER_2", map);
                    }
                    break;
                    case 2: {
                        MobclickAgent.onEvent(mContext, "DISCOVERY_TOP_BANNER_3", map);
                    }
                    break;
                    case 3: {
                        MobclickAgent.onEvent(mContext, "DISCOVERY_TOP_BANNER_4", map);
                    }
                    break;
                    case 4: {
                        MobclickAgent.onEvent(mContext, "DISCOVERY_TOP_BANNER_5", map);
                    }
                    break;
                }
            }
            // The link is opened in every mode, after any event has been logged.
            ConnectUtils.handleMmlmUri(mContext, link);
        }
    }

}
