/*
 * Acts on a touch only when it lands on a ClickableSpan. The point is mapped to a line and a
 * character offset, and the first span at that offset is fired on ACTION_UP. Any other touch
 * returns false without calling the superclass, so the parent row receives it.
 */
package oct.mama.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 文字中的链接可点击；点在链接以外时不消费事件，列表条目照常响应点击
 */
public class LinkedTextView extends TextView {

    public LinkedTextView(Context context) {
        super(context);
    }

    public LinkedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (getText() instanceof Spanned && getLayout() != null
                && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)) {
            // Subtracting the padding and adding the scroll puts x and y in the layout's own
            // coordinates.
            int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
            if (links.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    links[0].onClick(this);
                }
                // ACTION_DOWN on a link must also return true, or the view would not receive the
                // following ACTION_UP.
                return true;
            }
        }
        return false;
    }
}
