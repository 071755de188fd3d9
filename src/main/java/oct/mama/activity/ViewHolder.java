/*
 * Keeps one row's child views for FiveGroupOnAdapter and handles that row's buy button. The first
 * click on any row builds a CommonDialog in the activity's dialog field, with a message text view,
 * a cancel button and a buy button. Later clicks reuse that single dialog and only show it, so all
 * rows share it.
 */
package oct.mama.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import oct.mama.R;
import oct.mama.alert.CommonDialog;

class ViewHolder implements View.OnClickListener {
    /**
     * Gives the click handler a path to the activity and its shared dialog field.
     */
    final FiveGroupOnAdapter adapter;
    ImageView img;
    TextView title, saleText, marketText, buyText;

    ViewHolder(FiveGroupOnAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        // Built only on the first click; after that the existing dialog is shown again.
        if (adapter.activity.dialog == null) {
            adapter.activity.dialog = new CommonDialog(adapter.activity, 1);
            TextView textView = new TextView(adapter.activity);
            textView.setText(R.string.groupon_unionpay);
            adapter.activity.dialog.setContent(textView);
            adapter.activity.dialog.setmImgTopGone();
            adapter.activity.dialog.setLeftBtnText(R.string.cancel);
            adapter.activity.dialog.setRightClickListener(R.string.buy_unionpay,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The right button opens SearchUnion. The dialog is not
                            // dismissed here.
                            Intent i = new Intent(adapter.activity, SearchUnion.class);
                            adapter.activity.startActivity(i);
                        }
                    });
        }
        // Runs on every click, whether the dialog was just built or already existed.
        adapter.activity.dialog.show();
    }
}
