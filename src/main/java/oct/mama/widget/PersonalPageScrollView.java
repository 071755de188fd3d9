/*
 * Forwards each new vertical scroll offset to one optional listener, after the superclass has
 * handled the scroll change.
 */
package oct.mama.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时通知纵向滚动距离的 ScrollView
 */
public class PersonalPageScrollView extends ScrollView {

    private OnScrollListener mOnScrollListener;

    public PersonalPageScrollView(Context context) {
        super(context);
    }

    public PersonalPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalPageScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            // Only the new top offset t is passed on, in pixels; the horizontal offset and the
            // previous offsets are dropped.
            mOnScrollListener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
