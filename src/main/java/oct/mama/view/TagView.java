/*
 * A label made of two pieces of text side by side, inflated from tag_view. Each side can be set
 * from a plain string or from a string resource id.
 */
package oct.mama.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import oct.mama.R;

// 左右两段文字组成的标签视图
public class TagView extends LinearLayout {
    private TextView left;
    private TextView right;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.tag_view, this);
        left = (TextView) findViewById(R.id.textView_left);
        right = (TextView) findViewById(R.id.textView_right);
        // These padding values are raw pixels: 10 at the top and bottom, 30 on the right and none
        // on the left.
        setPadding(0, 10, 30, 10);
    }

    public void setLeftText(String text) {
        left.setText(text);
    }

    public void setLeftText(int resid) {
        left.setText(resid);
    }

    public void setRightText(String text) {
        right.setText(text);
    }

    public void setRightText(int resid) {
        right.setText(resid);
    }

}
