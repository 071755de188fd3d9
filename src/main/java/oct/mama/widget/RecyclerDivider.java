/*
 * Draws plain coloured divider bars between RecyclerView items and reserves the space for them.
 * getItemOffsets pushes items apart by size pixels, and onDrawOver paints a bar of the same
 * thickness into that gap after the items are drawn, so the bars sit on top. With the default
 * VERTICAL orientation each item gets a bar under it; with HORIZONTAL each gets a bar to its
 * right. The setters return this so they can be chained, and size is read both when offsets are
 * computed and when bars are drawn.
 */
package oct.mama.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerDivider extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Paint paint;
    /**
     * Thickness in pixels of each bar and of the gap reserved for it; it stays zero until setSize
     * is called, which leaves no gap and no visible bar.
     */
    private int size;
    private int orientation;
    /**
     * Indent applied only to the start of bars drawn under items; their end still reaches the
     * parent's right padding.
     */
    private int marginLeft = 0;

    public RecyclerDivider(int orientation) {
        this.orientation = orientation;
        paint = new Paint();
    }

    public RecyclerDivider() {
        this(VERTICAL);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        // VERTICAL lists stack items top to bottom, so their dividers are horizontal lines; the
        // method names follow the line direction, not the list direction.
        if (orientation == VERTICAL) {
            drawHorizontal(canvas, parent);
        } else {
            drawVertical(canvas, parent);
        }
    }

    public RecyclerDivider setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public RecyclerDivider setSize(int size) {
        this.size = size;
        return this;
    }

    /**
     * 设置 底部分割线 左边 的 padding
     */
    public RecyclerDivider setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
        return this;
    }

    protected void drawVertical(Canvas canvas, RecyclerView parent) {
        // Bars span the parent's full padded height regardless of each child's own height.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just past the child's right margin, where getItemOffsets left the gap.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + size;
            if (i == 0) {
                canvas.drawRect(left + size, top, right, bottom, paint);
            } else {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    protected void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // With paddingLeft 16 and marginLeft 72, each bar starts at x=88 and still ends at the
        // right padding.
        final int left = parent.getPaddingLeft() + marginLeft;
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Uses the child's current bottom, so the bars move with the items as they scroll.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + size;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            // Adapter position 0 also gets a gap on its left. For size 4 the first item gets
            // (4,0,4,0) and the rest get (0,0,4,0).
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(size, 0, size, 0);
            } else {
                outRect.set(0, 0, size, 0);
            }
        }
    }
}
