/*
 * Response of a lottery draw: the drawn result from the data key and the left_times flag. Both
 * fields are package-private, so classes in this package can read them directly, and a missing
 * left_times parses as false.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.model.LotteryDataModel;

/**
 * 获取领取抽奖结果
 */

public class GetLotteryRewardResult extends GenericResult {
    LotteryDataModel data; // 抽奖的结果
    @SerializedName("left_times")
    boolean leftTimes; //	是否还有剩余次数，表示客户端是否还可继续抽奖


    public LotteryDataModel getData() {
        return data;
    }

    public void setData(LotteryDataModel data) {
        this.data = data;
    }

    public boolean isLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(boolean leftTimes) {
        this.leftTimes = leftTimes;
    }
}
