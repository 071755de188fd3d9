/*
 * Confirm/cancel window that finds its parent from the context instead of taking one, using
 * parentOf, which ChoosePaymentDialog and ChooseShareDialog also call; the color setters return
 * this for chaining.
 */
package oct.mama.alert;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.TextView;

import oct.mama.R;

/**
 * 确定/取消对话窗：ConfirmWindow 显示在所在 Activity 的窗口上，不需另传父 View
 */
public class ConfirmDialog extends ConfirmWindow {

    public ConfirmDialog(Context context) {
        super(context, parentOf(context));
    }

    public ConfirmDialog(Context context, int confirmContent) {
        super(context, parentOf(context), confirmContent);
    }

    public ConfirmDialog(Context context, String confirmContent) {
        super(context, parentOf(context), confirmContent);
    }

    public ConfirmDialog(Context context, int confirmContent, int leftButtonText, int rightButtonText) {
        super(context, parentOf(context), confirmContent, leftButtonText, rightButtonText);
    }

    public ConfirmDialog(Context context, String confirmContent, String leftButtonText, String rightButtonText) {
        super(context, parentOf(context), confirmContent, leftButtonText, rightButtonText);
    }

    /** 所在 Activity 的根 View */
    static View parentOf(Context context) {
        // Unwraps ContextWrapper layers until an Activity is reached; e.g. a ContextThemeWrapper
        // around an Activity yields that Activity's decor View.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Null when no Activity lies behind the context, as with the application context.
        return context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : null;
    }

    public ConfirmDialog setLeftTextColor(int color) {
        ((TextView) getContentView().findViewById(R.id.confirm_left_button)).setTextColor(color);
        return this;
    }

    public ConfirmDialog setRightTextColor(int color) {
        ((TextView) getContentView().findViewById(R.id.confirm_right_button)).setTextColor(color);
        return this;
    }
}
