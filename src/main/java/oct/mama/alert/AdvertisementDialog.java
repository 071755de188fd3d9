/*
 * Full-screen image ad whose image opens its link through ConnectUtils; a click on the image, the
 * close button or the skip label dismisses it. With TYPE_SKIP the close button is hidden and the
 * skip label counts down, driven by mCountDown reposting itself on mHandler once a second from
 * show until it reaches zero. onDismiss cancels any pending tick, then notifies the
 * MyDismissListener.
 */
package oct.mama.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;

/**
 * 广告弹窗：点图片打开链接。type 1 为可关闭的浮层广告（右上角关闭），
 * type 2 为启动页广告的重放（倒数 3 秒自动关闭，可跳过）。关闭时通知 MyDismissListener。
 */
public class AdvertisementDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    public static final int TYPE_CLOSE = 1;
    public static final int TYPE_SKIP = 2;
    private static final int SKIP_SECONDS = 3;

    private final String link;
    private TextView mSkip;
    private int mSecondsLeft = SKIP_SECONDS;
    private final Handler mHandler = new Handler();
    private MyDismissListener mDismissListener;

    public interface MyDismissListener {
        void dismissEvent();
    }

    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            // Example: the label reads 3 at show, then 2 and 1 on the first two ticks; the third
            // tick, about three seconds in, dismisses.
            if (mSecondsLeft <= 0) {
                dismiss();
            } else {
                mSkip.setText(getContext().getString(R.string.ui_ad_skip, mSecondsLeft));
                // Reposts itself, so each tick schedules the next until the count ends or
                // onDismiss removes it.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public AdvertisementDialog(Context context, int type, String pictureUuid, String link) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.link = link;
        setContentView(R.layout.ui_advertisement_dialog);
        SimpleDraweeView image = (SimpleDraweeView) findViewById(R.id.ui_ad_image);
        image.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(pictureUuid, PictureSize.LARGE)));
        image.setOnClickListener(this);
        View close = findViewById(R.id.ui_ad_close);
        close.setOnClickListener(this);
        mSkip = (TextView) findViewById(R.id.ui_ad_skip);
        mSkip.setOnClickListener(this);
        // Any type other than TYPE_SKIP gets the close-button layout with no countdown.
        if (type == TYPE_SKIP) {
            close.setVisibility(View.GONE);
            mSkip.setText(context.getString(R.string.ui_ad_skip, mSecondsLeft));
        } else {
            mSkip.setVisibility(View.GONE);
        }
        setOnDismissListener(this);
    }

    public void setMyDismissListener(MyDismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // The skip label is visible only for TYPE_SKIP, so only those dialogs start the countdown.
        if (mSkip.getVisibility() == View.VISIBLE) {
            mHandler.postDelayed(mCountDown, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ui_ad_image) {
            ConnectUtils.handleMmlmUri(getContext(), link);
        }
        // Every click, the image included, closes the ad.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removes a pending tick so it cannot fire after dismissal and dismiss again or update a
        // closed dialog.
        mHandler.removeCallbacks(mCountDown);
        if (mDismissListener != null) {
            mDismissListener.dismissEvent();
        }
    }
}
