/*
 * Supplies tag views and items to a flow layout from a list it stores by reference. The layout
 * registers one listener, and notifyDataChange calls it when one is set. A null list counts as
 * empty.
 */
package oct.mama.adapter;

import android.view.View;

import java.util.List;

import oct.mama.widget.FlowLayout;

/**
 * 兴趣标签流式布局（HobbyTagFlowLayout）的适配器；数据变化后调 notifyDataChange
 */
public abstract class HobbyTagAdapter<T> {

    private List<T> mData;
    /**
     * Only one listener is held; a new registration replaces the previous one.
     */
    private OnDataChangedListener mListener;

    public interface OnDataChangedListener {
        void onChanged();
    }

    public HobbyTagAdapter(List<T> data) {
        mData = data;
    }

    public abstract View getView(FlowLayout parent, int position, T item);

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        mListener = listener;
    }

    public void notifyDataChange() {
        if (mListener != null) {
            mListener.onChanged();
        }
    }
}
