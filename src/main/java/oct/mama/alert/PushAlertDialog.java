/*
 * Shows a cancelable dialog with a title, a scrollable body text and a close button that dismisses
 * it. It also has a "check" text view that the caller can hide or give its own click handler. The
 * constructor calls init to inflate the layout and look up the views before setting the texts, so
 * the setters can use the fields afterwards.
 */
package oct.mama.alert;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import oct.mama.R;

public class PushAlertDialog extends Dialog implements View.OnClickListener {
    private TextView title;
    private TextView content;
    private TextView check;

    public PushAlertDialog(Context context, String title, String content) {
        super(context, R.style.MyDialogStyleBare);
        init();
        this.title.setText(title);
        this.content.setText(content);
    }

    private void init() {
        setContentView(R.layout.dialog_push_alert_view);
        this.title = (TextView) findViewById(R.id.txt_title);
        this.content = (TextView) findViewById(R.id.txt_content);
        // Lets long content scroll inside the TextView instead of stretching the dialog.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.check = (TextView) findViewById(R.id.txt_drop_detail);
        findViewById(R.id.btn_close_dialog).setOnClickListener(this);
        // The back key cancels the dialog, but outside taps are ignored.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    public PushAlertDialog setTitle(String title) {
        this.title.setText(title);
        return this;
    }

    public PushAlertDialog setContent(String content) {
        this.content.setText(content);
        return this;
    }

    public void hideCheck() {
        this.check.setVisibility(View.GONE);
    }

    /**
     * This listener replaces any earlier one and doesn't dismiss the dialog, so it has to close
     * the dialog itself if that is wanted.
     */
    public void setCheckClick(View.OnClickListener l) {
        this.check.setOnClickListener(l);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close_dialog:
                dismiss();
                break;
        }
    }
}
