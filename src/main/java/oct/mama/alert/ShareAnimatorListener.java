/*
 * Waits for the end of the red button spin started by openSharedRedEnvelope, then sends the share
 * lottery reward request with the dialog's id. The reply goes to ShareRewardResponseHandler, which
 * reaches the dialog through this listener's dialog field.
 */
package oct.mama.alert;

import android.animation.Animator;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IEvaluateApi;
import oct.mama.apiResult.GetLotteryRewardResult;

class ShareAnimatorListener implements Animator.AnimatorListener {

    final RedEnvelopeDialog dialog;

    ShareAnimatorListener(RedEnvelopeDialog redEnvelopeDialog) {
        this.dialog = redEnvelopeDialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android animators also call onAnimationEnd after a cancel, so a cancelled spin still
        // sends the request.
        ApiInvoker.getInvoker(IEvaluateApi.class).shareLotteryReward(dialog.getContext(), new RequestParams("id", dialog.id),
                new ShareRewardResponseHandler(this, GetLotteryRewardResult.class, dialog.getContext(), false));
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
