/*
 * Shows a bare-styled dialog whose behaviour depends on a type fixed at construction. TYPE_SHOW
 * lets setImage load a picture through Universal Image Loader and clears the clipboard on dismiss.
 * TYPE_COPY sets MicroCourseUtils.isFromShare to true on show and back to false on dismiss. The
 * chainable setters fill the text, the image and the right button's listener and visibility before
 * show. Every dismiss, of either type, sets the static MicroCourseUtils.courseDialog to null.
 */
package oct.mama.alert;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import oct.mama.R;
import oct.mama.utils.MicroCourseUtils;

public class MicroCourseDialog extends Dialog implements View.OnClickListener {
    public static final int TYPE_SHOW = 0;
    public static final int TYPE_COPY = 1;
    /**
     * A value other than the two constants skips the image load and leaves the flag alone on show,
     * but dismiss treats it like TYPE_COPY because that branch is the else.
     */
    private int type;
    /**
     * Called only for the right button, after the dialog has been dismissed.
     */
    private View.OnClickListener clickListener;

    public MicroCourseDialog(Context context, int type) {
        super(context, R.style.MyDialogStyleBare);
        this.setCanceledOnTouchOutside(false);
        this.type = type;
        this.setContentView(R.layout.dialog_micro_course);

        findViewById(R.id.btn_close_dialog).setOnClickListener(this);
        findViewById(R.id.btn_close_dialog_right_btn).setOnClickListener(this);
    }

    public MicroCourseDialog setContent(String content) {
        ((TextView) findViewById(R.id.txt_content)).setText(content);
        return this;
    }

    public MicroCourseDialog setImage(String url) {
        // For TYPE_COPY, or a null or empty url, the image view keeps whatever the layout gives
        // it.
        if (type == TYPE_SHOW && !TextUtils.isEmpty(url)) {
            ImageView imageView = ((ImageView) findViewById(R.id.img));
            ImageLoader.getInstance().displayImage(url, imageView);
        }
        return this;
    }

    public MicroCourseDialog setRightClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public MicroCourseDialog setRightClickVisible(int visible) {
        // Any other int is ignored, so only the three valid visibility constants reach
        // setVisibility.
        if (visible == View.GONE || visible == View.INVISIBLE || visible == View.VISIBLE) {
            findViewById(R.id.btn_close_dialog_right_btn).setVisibility(visible);
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (type == TYPE_COPY) {
            MicroCourseUtils.isFromShare = true;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (type == TYPE_SHOW) {
            // 清空剪贴板
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Overwrites the primary clip with a new plain-text clip, so earlier copied content is
            // no longer on the clipboard.
            clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
        } else {
            MicroCourseUtils.isFromShare = false;
        }
        MicroCourseUtils.courseDialog = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close_dialog:
                dismiss();
                break;
            case R.id.btn_close_dialog_right_btn:
                // Dismiss runs before the listener, so the listener sees the dialog already closed
                // and courseDialog already null.
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
        }
    }
}
