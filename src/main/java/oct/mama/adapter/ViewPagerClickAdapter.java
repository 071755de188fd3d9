/*
 * Pages a caller-supplied list of views one to one. Each view becomes clickable, and a String tag
 * on it is opened as a link through ConnectUtils.
 */
package oct.mama.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import oct.mama.utils.ConnectUtils;

public class ViewPagerClickAdapter extends PagerAdapter implements View.OnClickListener {

    private ArrayList<View> data;

    public ViewPagerClickAdapter(ArrayList<View> data) {
        setData(data);
    }

    public ViewPagerClickAdapter() {
        data = new ArrayList<>();
    }

    /**
     * A null list becomes empty. Every view, including one in a list passed again, gets this
     * adapter as its click listener.
     */
    public void setData(ArrayList<View> data) {
        this.data = (data == null) ? new ArrayList<View>() : data;
        for (View view : this.data) {
            view.setOnClickListener(this);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view object is added and returned, which is what isViewFromObject compares by
        // identity.
        container.addView(data.get(position));
        return data.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(data.get(position));
    }


    /**
     * Views without a String tag ignore clicks.
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() != null && view.getTag() instanceof String)
            ConnectUtils.handleMmlmUri(view.getContext(), (String) view.getTag());
    }
}
