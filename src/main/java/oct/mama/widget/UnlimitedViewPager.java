/*
 * Maps the page index to a data position by taking it modulo the size given to setAdapterDataSize;
 * the caller must set that size, because it is never read from the adapter.
 */
package oct.mama.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 无限循环的 ViewPager：适配器给出很大的页数，实际数据位置为 当前页 % 数据条数
 */
public class UnlimitedViewPager extends ViewPager {

    private int mDataSize = 0;

    public UnlimitedViewPager(Context context) {
        super(context);
    }

    public UnlimitedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapterDataSize(int size) {
        mDataSize = size;
    }

    /** 当前页对应的数据位置 */
    public int getCurrentPos() {
        // Example: page 1002 with 5 items gives position 2. A size of 0 or less returns 0 instead
        // of dividing by zero.
        return mDataSize <= 0 ? 0 : getCurrentItem() % mDataSize;
    }

    /** 停止正在进行的滑动，停在当前页 */
    public void stopAutoScroll() {
        if (isFakeDragging()) {
            endFakeDrag();
        }
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            setCurrentItem(getCurrentItem(), false);
        }
    }
}
