/*
 * Sizes a grid RecyclerView from a single item view: the view at adapter position 0 is measured,
 * then width becomes its width times the span count and height its height times the row count. The
 * view is kept across measure passes, so a pass whose fetch fails reuses the last one.
 */
package oct.mama.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class WrapGridManage extends GridLayoutManager {

    /**
     * Last view obtained for position 0; stays null until a fetch succeeds and is never reset.
     */
    private View viewHold;

    public WrapGridManage(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public WrapGridManage(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrapGridManage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        View view = null;
        try {
            // This can throw, for example when the adapter is empty; the exception is swallowed
            // and any held view is kept.
            view = recycler.getViewForPosition(0);
        } catch (Exception ignored) {
        }
        if (view != null) {
            viewHold = view;
        }

        // Size the grid from the first item's measured size so it wraps all rows
        if (viewHold != null) {
            measureChild(viewHold, widthSpec, heightSpec);
            getItemCount();

            int rows;
            // Rows are the item count divided by the span count, rounded up: 7 items in 3 spans
            // give 2 + 1 = 3 rows, 6 give 2, and 0 give a height of 0.
            if (getItemCount() % getSpanCount() == 0) {
                rows = getItemCount() / getSpanCount();
            } else {
                rows = getItemCount() / getSpanCount() + 1;
            }

            int measuredWidth = viewHold.getMeasuredWidth() * getSpanCount();
            int measuredHeight = viewHold.getMeasuredHeight() * rows;

            // When no first item has ever been fetched, the default measuring below is used.
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
