/*
 * A vertical linear layout that inflates view_more_text into itself and forwards text and color
 * setters to the child with id text.
 */
package oct.mama.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import oct.mama.R;

public class MoreTextView extends LinearLayout {
    private TextView textView;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_more_text, this);
        setOrientation(VERTICAL);
        // Looked up after inflate; every setter relies on this child existing in that layout.
        textView = (TextView) findViewById(R.id.text);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setColor(int color) {
        textView.setTextColor(color);
    }
}
