/*
 * Shows a centered dialog with a Fresco image that switches between an auto-playing animated
 * resource (normal) and a cross icon (cancel), plus a 60-second countdown shown in a text view.
 * isCancel records the current state and starts true, so the constructor's changeToNormal passes
 * its guard and builds the normal image. Each change method does nothing when the dialog is
 * already in its target state. show starts the timer, onFinish dismisses the dialog, and dismiss
 * cancels the timer, so a dialog closed early stops counting.
 */
package oct.mama.alert;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import oct.mama.R;
import oct.mama.utils.CountDownTimerUtils;

public class RadioDialog extends Dialog {

    TextView mTxtTime;
    private SimpleDraweeView imgRadio;
    /**
     * Starts true only so that the first changeToNormal call in the constructor is not skipped.
     */
    private boolean isCancel = true;
    private Uri mLoadingImageUri;
    private Uri mCancelUri;
    private CountDownTimerUtils mCountDownTimerUtils;

    public RadioDialog(Context context) {
        super(context, R.style.AlbumDialog);

        this.setContentView(R.layout.dialog_radio_layout);
        mTxtTime = (TextView) findViewById(R.id.txt_time);
        imgRadio = (SimpleDraweeView) findViewById(R.id.img_radio);
        // A res-scheme URI with the drawable id as its path, which is how Fresco is asked to load
        // a local resource.
        mLoadingImageUri = new Uri.Builder()
            .scheme("res")
            .path(String.valueOf(R.drawable.icon_gif_play))
            .build();

        mCancelUri = new Uri.Builder()
            .scheme("res")
            .path(String.valueOf(R.drawable.icon_cross))
            .build();
        changeToNormal();
        Window m_window = this.getWindow();
        WindowManager.LayoutParams p = m_window.getAttributes();
        p.gravity = Gravity.CENTER;
        m_window.setAttributes(p);

        Window window = getWindow();
        window.setWindowAnimations(R.style.pop_dialog);
        // An outside tap goes through dismiss, which also cancels the countdown.
        this.setCanceledOnTouchOutside(true);
        // 60秒倒计时，结束后自动关闭
        mCountDownTimerUtils = new CountDownTimerUtils(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 58999 ms left gives 58 in the formatted
                // the_during_seconds string.
                mTxtTime.setText(String.format(getContext().getString(R.string.the_during_seconds), (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
    }

    @Override
    public void show() {
        super.show();
        // The countdown begins only when shown, not when the dialog is constructed.
        mCountDownTimerUtils.start();
    }

    public void changeToCancel() {
        if (!isCancel) {
            isCancel = true;

            // Built without a background, which drops the pause drawable that the normal state
            // puts behind the image.
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getContext().getResources())
                .build();

            imgRadio.setHierarchy(hierarchy);
            imgRadio.setController(
                com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setOldController(imgRadio.getController())
                    .setUri(mCancelUri)
                    .build());
        }
    }

    public void changeToNormal() {
        if (isCancel) {
            isCancel = false;

            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getContext().getResources())
                .setBackground(ContextCompat.getDrawable(getContext(), R.drawable.icon_gif_pause))
                .build();

            imgRadio.setHierarchy(hierarchy);
            imgRadio.setController(
                com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setOldController(imgRadio.getController())
                    .setUri(mLoadingImageUri)
                    .setAutoPlayAnimations(true)
                    .build());
        }
    }

    public boolean isCancel() {
        return isCancel;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mCountDownTimerUtils.cancel();
    }

}
