/*
 * Loading dialog built from a layout with a single text line that setText replaces.
 */
package oct.mama.alert;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import oct.mama.R;

/**
 * 请求进行中显示的加载框：转圈加一行文字
 */
public class LoadingDialog extends Dialog {

    private TextView mTextView;

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialogStyleBare);
        setContentView(R.layout.ui_loading_dialog);
        // A touch outside does not close it while a request runs.
        setCanceledOnTouchOutside(false);
        mTextView = (TextView) findViewById(R.id.ui_loading_text);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
