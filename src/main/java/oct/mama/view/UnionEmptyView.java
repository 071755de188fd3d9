/*
 * An empty-state panel with a message and an optional button. Setting the button text also makes
 * the button visible, and setButtonGone hides it. The click listener is attached only to the
 * button. The panel consumes every touch that lands on it.
 */
package oct.mama.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import oct.mama.R;

public class UnionEmptyView extends RelativeLayout {

    private TextView contentText;
    private Button button;

    public UnionEmptyView(Context context) {
        this(context, null);
    }

    public UnionEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnionEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.widget_union_empty_view, this);
        contentText = (TextView) findViewById(R.id.empty_content);
        button = (Button) findViewById(R.id.empty_btn);
    }

    public void setContentText(int resId) {
        contentText.setText(resId);
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }

    public void setButtonText(int resId) {
        button.setVisibility(VISIBLE);
        button.setText(resId);
    }

    public void setButtonText(String text) {
        button.setVisibility(VISIBLE);
        button.setText(text);
    }

    public void setButtonGone() {
        button.setVisibility(GONE);
    }

    public void setOnclick(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
