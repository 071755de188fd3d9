/*
 * Pages a ViewPager through a caller-supplied list of Views: each position's View is attached to
 * the container when the pager asks for it and removed when it is discarded, and the View itself
 * is the page key, so isViewFromObject is an identity check.
 */
package oct.mama.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 以调用方给出的 View 作为页面的 PagerAdapter；页面上的点击监听由调用方设置
 * （ViewPagerClickAdapter 会替换页面的点击监听，所以不用它）
 */
public class ViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> data;

    public ViewPagerAdapter(ArrayList<View> data) {
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.data = data == null ? new ArrayList<View>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = data.get(position);
        // A View can have only one parent, so it is first detached from any earlier container;
        // addView would throw otherwise.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
