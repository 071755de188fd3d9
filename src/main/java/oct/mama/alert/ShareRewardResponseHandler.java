/*
 * Handles the reply to the share reward request. Result code 0 shows the reward layout, while any
 * other code and any failure show the empty layout with the try-next-day message. The finish
 * listener is told whether tries remain only when a reply succeeds.
 */
package oct.mama.alert;

import android.content.Context;

import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.GetLotteryRewardResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.LotteryDataModel;

class ShareRewardResponseHandler extends GenericResultResponseHandler<GetLotteryRewardResult> {

    final ShareAnimatorListener listener;

    ShareRewardResponseHandler(ShareAnimatorListener shareAnimatorListener, Class classname, Context ctx, boolean showLoadingDialog) {
        super(classname, ctx, showLoadingDialog);
        listener = shareAnimatorListener;
    }

    @Override
    public void onSuccess(GetLotteryRewardResult getLotteryRewardResult) {
        super.onSuccess(getLotteryRewardResult);
        // Unlike the query reply, the success path here does not call clearHandler.
        if (getLotteryRewardResult.getCode() == 0) {
            LotteryDataModel model = getLotteryRewardResult.getData();
            listener.dialog.showReward(model.getRewardType(), model.getRewardValue(), model.getExceedPercent(), model.getTip());
        } else {
            listener.dialog.showEmptyAfterShare();
            listener.dialog.clearHandler();
        }
        if (listener.dialog.mQueryLetterFinishListener != null) {
            listener.dialog.mQueryLetterFinishListener.queryFinish(getLotteryRewardResult.isLeftTimes());
        }
    }

    @Override
    public void onFailure(GenericResult genericResult) {
        // A failed request leaves the finish listener uninformed and the handlers untouched.
        super.onFailure(genericResult);
        listener.dialog.showEmptyAfterShare();
    }
}
