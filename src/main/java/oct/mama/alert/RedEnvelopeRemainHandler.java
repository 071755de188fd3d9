/*
 * Steps through the dialog's remaining-count array, one entry per RED_ENVELOPE_REMAIN message
 * reposted every remainRefreshTime milliseconds, and shows each entry as four digits. After the
 * first entry, only the switchers from the highest changed digit downward get new text, so
 * unchanged leading digits are left alone. Two consecutive zeros end the loop, and past the array
 * end it keeps reposting without drawing.
 */
package oct.mama.alert;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

import oct.mama.R;

class RedEnvelopeRemainHandler extends Handler {

    private WeakReference<RedEnvelopeDialog> objectWeakReference;

    public RedEnvelopeRemainHandler(RedEnvelopeDialog dialog) {
        objectWeakReference = new WeakReference<>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        RedEnvelopeDialog dialog = objectWeakReference.get();
        if (dialog != null) {
            if (dialog.remainDataArray != null) {
                // rl_rb_view exists only in the click layout, so the check skips it under other
                // layouts.
                if(dialog.findViewById(R.id.rl_rb_view) != null) {
                    dialog.findViewById(R.id.rl_rb_view).setVisibility(View.VISIBLE);
                }
                if (dialog.remainDownTime < dialog.remainDataArray.length) {
                    if (dialog.remainDownTime == 0) {
                        int currentRemain = dialog.remainDataArray[dialog.remainDownTime];
                        // For 1234, the digits are m=1, n=2, o=3 and p=4; 12345 would give m=12,
                        // showing two characters in the thousands switcher.
                        int m = currentRemain / 1000;
                        int n = currentRemain % 1000 / 100;
                        int o = currentRemain % 100 / 10;
                        int p = currentRemain % 10;
                        dialog.mTsThousand.setText(String.valueOf(m));
                        dialog.mTsHundred.setText(String.valueOf(n));
                        dialog.mTsTen.setText(String.valueOf(o));
                        dialog.mTsOne.setText(String.valueOf(p));
                    } else {
                        int previousRemain = dialog.remainDataArray[dialog.remainDownTime - 1];
                        int currentRemain = dialog.remainDataArray[dialog.remainDownTime];
                        // nothing left: stop refreshing
                        if (previousRemain == 0 && currentRemain == 0) {
                            // Returning before the repost below ends the loop; nothing sends the
                            // message again this round.
                            return;
                        }
                        int previousM = previousRemain / 1000;
                        int m = currentRemain / 1000;
                        int n = currentRemain % 1000 / 100;
                        int o = currentRemain % 100 / 10;
                        int p = currentRemain % 10;
                        // For example, previous 1200 and current 1195 share m=1, but n goes from 2
                        // to 1, so the hundreds, tens and ones are updated.
                        if (previousM != m) {
                            dialog.mTsThousand.setText(String.valueOf(m));
                            dialog.mTsHundred.setText(String.valueOf(n));
                            dialog.mTsTen.setText(String.valueOf(o));
                            dialog.mTsOne.setText(String.valueOf(p));
                        } else {
                            int previousN = previousRemain % 1000 / 100;
                            if (n != previousN) {
                                dialog.mTsHundred.setText(String.valueOf(n));
                                dialog.mTsTen.setText(String.valueOf(o));
                                dialog.mTsOne.setText(String.valueOf(p));
                            } else {
                                int previousO = previousRemain % 100 / 10;
                                if (o != previousO) {
                                    dialog.mTsTen.setText(String.valueOf(o));
                                    dialog.mTsOne.setText(String.valueOf(p));
                                } else {
                                    dialog.mTsOne.setText(String.valueOf(p));
                                }
                            }
                        }
                    }
                }
            }
            // This also runs while remainDataArray is null, with remainRefreshTime still 0, so the
            // message is reposted with no delay until data arrives.
            sendEmptyMessageDelayed(RedEnvelopeDialog.RED_ENVELOPE_REMAIN, dialog.remainRefreshTime);
            // The index advances even before data arrives; setBaseData resets it to 0 when it
            // accepts an array.
            dialog.remainDownTime += 1;
        }
    }
}
