/*
 * Shows a fixed-width rating prompt with three buttons, each handled by the single onClick
 * dispatcher that switches on the view id. Every button first dismisses the dialog and then acts:
 * the market button calls MarketUtils.goMarket, the feedback button opens FeedBackActivity and
 * stores false under IS_CURRENT_VERSION_SHOW_DIALOG, and the later button calls
 * MarketUtils.updateDialogShowTime.
 */
package oct.mama.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;

import oct.mama.R;
import oct.mama.activity.FeedBackActivity;
import oct.mama.utils.MarketUtils;
import oct.mama.utils.SharedPreferencesUtils;
import oct.mama.utils.UIUtils;

// 去应用市场好评 弹出框
public class MarketDialog extends Dialog implements View.OnClickListener {

    public MarketDialog(Context context) {
        super(context);

        setContentView(R.layout.dialog_market);

        findViewById(R.id.btn_go_market).setOnClickListener(this);
        findViewById(R.id.btn_go_feedback).setOnClickListener(this);
        findViewById(R.id.btn_later).setOnClickListener(this);

        // Outside taps don't close the prompt, so the user has to choose a button; the back key
        // can still cancel it because cancelable keeps its default.
        setCanceledOnTouchOutside(false);

        getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_update_version));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Width is fixed at 290 dp, converted to pixels by UIUtils.dip2px, while the other window
        // attributes are left as they were.
        attributes.width = UIUtils.dip2px(290);
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through without effect.
        switch (v.getId()) {
            case R.id.btn_go_market:
                goMarket();
                break;
            case R.id.btn_go_feedback:
                goFeedBack();
                break;
            case R.id.btn_later:
                showLater();
                break;
        }
    }

    private void goMarket() {
        dismiss();
        MarketUtils.goMarket(getContext());
    }

    private void goFeedBack() {
        dismiss();
        getContext().startActivity(new Intent(getContext(), FeedBackActivity.class));
        // Only the feedback path writes this preference; the market and later paths leave it
        // untouched.
        SharedPreferencesUtils.setPreferenceBoolean("IS_CURRENT_VERSION_SHOW_DIALOG", false);
    }

    private void showLater() {
        dismiss();
        MarketUtils.updateDialogShowTime();
    }
}
