/*
 * Share window placed on the root View of the Activity behind the context, with a centered gift
 * hint row inserted at the top of its layout and hidden until showShareGiftHint.
 */
package oct.mama.alert;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import oct.mama.R;

/**
 * 分享到微信好友/朋友圈：ChooseShareWindow 显示在所在 Activity 的窗口上，可加一行分享有礼提示
 */
public class ChooseShareDialog extends ChooseShareWindow {

    private TextView mGiftHint;

    public ChooseShareDialog(Context context) {
        super(context, ConfirmDialog.parentOf(context));
        mGiftHint = new TextView(context);
        mGiftHint.setText(R.string.ui_share_gift_hint);
        mGiftHint.setGravity(Gravity.CENTER);
        // Starts hidden; it is inserted at index 0 so it sits above the window's existing content.
        mGiftHint.setVisibility(View.GONE);
        ((ViewGroup) getContentView().findViewById(R.id.all_layout)).addView(mGiftHint, 0);
    }

    public void showShareGiftHint() {
        mGiftHint.setVisibility(View.VISIBLE);
    }

    public void hideShareGiftHint() {
        mGiftHint.setVisibility(View.GONE);
    }
}
