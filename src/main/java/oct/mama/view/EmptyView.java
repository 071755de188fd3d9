/*
 * A grey, full-height scrolling placeholder that inflates the error layout and starts hidden.
 * Callers change its message text or text color through setters that return the view, so calls can
 * be chained.
 */
package oct.mama.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import oct.mama.R;

public class EmptyView extends NestedScrollView {

    private ImageView imageView;
    private TextView content;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_error, this);
        imageView = ((ImageView)findViewById(R.id.error_view_image));
        setBackgroundColor(ContextCompat.getColor(context, R.color.grey_5));
        content = (TextView) findViewById(R.id.loading_error_content);
        // Stretches the inflated child to the full viewport height even when its content is
        // shorter, so the placeholder fills the screen area.
        setFillViewport(true);
        // Hidden from construction onward, so nothing shows until a caller makes it visible.
        setVisibility(View.GONE);
    }

    /**
     * Returns this so the text and color setters can be chained in one expression.
     */
    public EmptyView setText(int resId) {
        content.setText(resId);
        return this;
    }

    public EmptyView setText(String text) {
        content.setText(text);
        return this;
    }

    public EmptyView setTextColor(int color) {
        content.setTextColor(color);
        return this;
    }



}
