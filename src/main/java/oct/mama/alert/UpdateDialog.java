/*
 * Shows a modal dialog built from R.layout.dialog_update with a text area and OK and cancel
 * buttons; with the force flag set, the user can close it only by OK. The dialog listens to both
 * buttons itself: OK runs the optional caller listener, records that OK was pressed, then closes,
 * while cancel just closes. Callers set text and listeners after construction and can read
 * isHasClickYes afterwards to tell an OK close from any other.
 */
package oct.mama.alert;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import oct.mama.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private TextView content;
    private Button cancel;
    private View.OnClickListener yesListener;

    /**
     * Set only in the OK branch of onClick, before dismiss, so it is already true by the time the
     * dialog closes.
     */
    private boolean hasClickYes = false;

    public UpdateDialog(Context context, boolean isForceUpdate) {
        super(context, R.style.dialog);
        // init must run first, because setIsForceUpdate touches the cancel button that init looks
        // up.
        init();
        setIsForceUpdate(isForceUpdate);
    }

    public UpdateDialog(Context context) {
        this(context, false);
    }

    private void init() {
        setContentView(R.layout.dialog_update);
        setCanceledOnTouchOutside(false);
        content = (TextView) findViewById(R.id.try_customize_dialog_content);
        cancel = (Button) findViewById(R.id.try_customize_dialog_cancel_btn);
        cancel.setOnClickListener(this);
        findViewById(R.id.try_customize_dialog_ok_btn).setOnClickListener(this);
    }

    public void setIsForceUpdate(boolean isForceUpdate) {
        if (isForceUpdate) {
            setCancelable(false);
            setCancelVisible(false);
        } else {
            setCancelable(true);
            setCancelVisible(true);
        }
    }

    public void setUpdateContent(String text) {
        // Null or empty text leaves the layout's existing content in place.
        if (!TextUtils.isEmpty(text)) {
            content.setText(text);
            // if text is too long, it can be scrolled
            content.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    public void setCancelVisible(boolean isVisible) {
        cancel.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the dialog's own click handling on cancel, so that button no longer dismisses the
     * dialog unless the new listener does.
     */
    public void setCancelListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }

    public void setOkListener(View.OnClickListener listener) {
        this.yesListener = listener;
    }

    public boolean isHasClickYes() {
        return hasClickYes;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.try_customize_dialog_cancel_btn:
                this.dismiss();
                break;

            case R.id.try_customize_dialog_ok_btn:
                if (yesListener != null) {
                    // The caller's listener runs before hasClickYes is set and before the dialog
                    // closes.
                    yesListener.onClick(v);
                }
                hasClickYes = true;
                this.dismiss();
                break;

            default:
                break;
        }
    }

}
