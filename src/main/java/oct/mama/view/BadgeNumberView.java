/*
 * Small count badge. init sets centred 12 sp text, 2 dp padding and one of two corner backgrounds
 * with a matching text colour. setNumberText shows a count above 0, replaced by the message_more
 * string past 99, and hides the view otherwise. The String overload shows any non-empty text as
 * given without updating the stored number.
 */
package oct.mama.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import oct.mama.R;
import oct.mama.utils.UIUtils;

public class BadgeNumberView extends TextView {

    /**
     * Drawable ids used as style selectors in init. Any value other than CORNER_LINE gets the text
     * style with white text.
     */
    public static final int CORNER_LINE = R.drawable.background_corner_line;
    public static final int CORNER_TEXT = R.drawable.background_corner_text;
    private int number = 0;

    public BadgeNumberView(Context context) {
        super(context);
        init(CORNER_TEXT);
    }

    public BadgeNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(CORNER_TEXT);
    }

    public BadgeNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(CORNER_TEXT);
    }

    /**
     * Always false, so code that checks edit mode takes its runtime path even in a layout preview.
     */
    @Override
    public boolean isInEditMode() {
        return false;
    }

    public void init(int corner) {
        init(corner, 0);
    }

    /**
     * Resets the badge's look and count. A number of 0 or less hides it.
     */
    public void init(int corner, int number) {
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int padding = UIUtils.dip2px(2);
        setPadding(padding, padding, padding, padding);
        if(corner == CORNER_LINE){
            setBackgroundResource(R.drawable.background_corner_line);
            setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color_default));
        }else{
            setBackgroundResource(R.drawable.background_corner_text);
            setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }
        setNumberText(number);
    }

    public void setSmallTextSize() {
        // setTextSize(float) uses sp units, so this gives 8 sp.
        setTextSize(8);
    }

    public void setNumberText(int number) {
        if (number > 0) {
            setVisibility(View.VISIBLE);
            this.number = number;
            // For example, 150 is stored as 150 but shows message_more, while 42 shows "42".
            if (this.number > 99) {
                setText(R.string.message_more);
            } else {
                setText(String.valueOf(number));
            }
        } else {
            this.number = 0;
            setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text hides the badge and zeroes the number. Non-empty text leaves number
     * unchanged, so getCurrentNumber can differ from what is shown.
     */
    public void setNumberText(String number) {
        if (TextUtils.isEmpty(number)) {
            this.number = 0;
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            setText(number);
        }
    }

    public int getCurrentNumber() {
        return number;
    }
}
