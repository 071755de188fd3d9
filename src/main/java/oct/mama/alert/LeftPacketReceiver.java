/*
 * Passes the "count_list" array from local "live_evaluate_left_packet" broadcasts to setBaseData.
 * This happens only while the dialog is showing and when "evaluate_id" equals its id; a missing id
 * reads as 0.
 */
package oct.mama.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LeftPacketReceiver extends BroadcastReceiver {

    final RedEnvelopeDialog dialog;

    LeftPacketReceiver(RedEnvelopeDialog redEnvelopeDialog) {
        dialog = redEnvelopeDialog;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (dialog.isShowing() && intent.getIntExtra("evaluate_id", 0) == dialog.id) {
            dialog.setBaseData(intent.getIntArrayExtra("count_list"));
        }
    }
}
