/*
 * Counts down the grab window once per second by reposting COUNT_DOWN_TIME to itself. When
 * countDownTime reaches zero it swaps the click layout for the timeout view and stops the handlers
 * and receiver. It then either dismisses the dialog or, after a click whose query is still pending
 * or has failed, schedules the empty result.
 */
package oct.mama.alert;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

import oct.mama.R;

class CountDownTimeHandler extends Handler {

    /**
     * Holding the dialog weakly means queued messages do not keep it reachable; once it is
     * collected, handleMessage does nothing.
     */
    private WeakReference<RedEnvelopeDialog> objectWeakReference;

    public CountDownTimeHandler(RedEnvelopeDialog dialog) {
        objectWeakReference = new WeakReference<>(dialog);
    }

    @Override
    public void handleMessage(Message msg) {
        RedEnvelopeDialog dialog = objectWeakReference.get();
        if (dialog != null) {
            if (dialog.countDownTime > 0) {
                dialog.countDownTime--;
                // For example, countDownTime 3 ticks 3→2→1→0, and the fourth message reaches the
                // timeout branch.
                sendEmptyMessageDelayed(RedEnvelopeDialog.COUNT_DOWN_TIME, 1000);
            } else {
                View countDownLayout = dialog.findViewById(R.id.rl_rb_view);
                View timeOutLayout = dialog.findViewById(R.id.rl_timeout);
                // Both views exist only in the click layout, so the swap is skipped if another
                // layout is showing.
                if (countDownLayout != null && timeOutLayout != null) {
                    countDownLayout.setVisibility(View.GONE);
                    timeOutLayout.setVisibility(View.VISIBLE);
                }
                dialog.clearHandler();
                // With no tap this round there is nothing to report, so the dialog closes at once.
                if (!dialog.mHasClickButton) {
                    dialog.dismiss();
                } else if (!dialog.mHasQueryLetter || dialog.mIsQueryFail) {
                    // The empty view appears remainRefreshTime milliseconds later unless a reward
                    // reply has replaced the layout first.
                    postDelayed(new ShowEmptyRunnable(this, dialog), dialog.remainRefreshTime);
                }
            }
        }
    }
}
