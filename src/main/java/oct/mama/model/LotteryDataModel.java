/*
 * Holds the result of a lottery draw as read from JSON: reward type and value, an exceed percent
 * and a tip text.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class LotteryDataModel {

    @SerializedName("reward_type")
    private String rewardType;

    /**
     * reward_value and exceed_percent are strings kept as sent. No number parsing happens here, so
     * callers must parse them if they need numbers.
     */
    @SerializedName("reward_value")
    private String rewardValue;

    @SerializedName("exceed_percent")
    private String exceedPercent;

    @SerializedName("tip")
    private String tip;

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getRewardValue() {
        return rewardValue;
    }

    public void setRewardValue(String rewardValue) {
        this.rewardValue = rewardValue;
    }

    public String getExceedPercent() {
        return exceedPercent;
    }

    public void setExceedPercent(String exceedPercent) {
        this.exceedPercent = exceedPercent;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
