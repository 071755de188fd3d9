/*
 * Handles the reply to the reward query sent by the first qualifying tap on the envelope. Result
 * code 0 shows the reward layout and any other code shows the empty layout; both paths stop the
 * handlers and receiver. Either way, the registered finish listener then learns whether tries
 * remain.
 */
package oct.mama.alert;

import android.content.Context;

import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.GetLotteryRewardResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.LotteryDataModel;
import oct.mama.utils.ConnectUtils;

class QueryRewardResponseHandler extends GenericResultResponseHandler<GetLotteryRewardResult> {

    final RedEnvelopeDialog dialog;

    QueryRewardResponseHandler(RedEnvelopeDialog redEnvelopeDialog, Class classname, Context ctx, boolean showLoadingDialog) {
        super(classname, ctx, showLoadingDialog);
        dialog = redEnvelopeDialog;
    }

    @Override
    public void onSuccess(GetLotteryRewardResult getLotteryRewardResult) {
        super.onSuccess(getLotteryRewardResult);
        // Only code 0 carries usable reward data; any other code is treated as no reward.
        if (getLotteryRewardResult.getCode() == 0) {
            LotteryDataModel model = getLotteryRewardResult.getData();
            dialog.showReward(model.getRewardType(), model.getRewardValue(), model.getExceedPercent(), model.getTip());
            dialog.clearHandler();
        } else {
            dialog.showEmpty();
            dialog.clearHandler();
        }
        if (dialog.mQueryLetterFinishListener != null) {
            dialog.mQueryLetterFinishListener.queryFinish(getLotteryRewardResult.isLeftTimes());
        }
    }

    @Override
    public void onFailure(GenericResult genericResult) {
        super.onFailure(genericResult);
        // CountDownTimeHandler reads this flag at timeout to decide whether to schedule the empty
        // view.
        dialog.mIsQueryFail = true;
        // While time remains and the network is up, the dialog stays open. mHasQueryLetter stays
        // true, so later taps do not query again, and the timeout path shows the empty view.
        if (dialog.countDownTime <= 0 || !ConnectUtils.isNetworkConnected()) {
            dialog.dismiss();
        }
    }
}
