/*
 * Extends GenericResult with check-in fields read by Gson: three ints and a nested
 * CouponInfoModel. The accessors store and return these values unchanged, and absent ints read as
 * 0.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.apiResult.GenericResult;

/**
 * 签到返回结果模型
 */

public class CheckInResult extends GenericResult {

    //连续签到天数
    @SerializedName("new_continue_days")
    private int newContinueDays;
    //经验值
    @SerializedName("jingyan")
    private int jingYan;
    //剩余签到次数
    @SerializedName("days_remain")
    private int daysRemain;
    //签到获得的优惠券
    @SerializedName("coupon_info")
    private CouponInfoModel couponInfoModel;

    public int getNewContinueDays() {
        return newContinueDays;
    }

    public void setNewContinueDays(int newContinueDays) {
        this.newContinueDays = newContinueDays;
    }

    /**
     * The JSON key is jingyan, while the field and its accessors use jingYan.
     */
    public int getJingYan() {
        return jingYan;
    }

    public void setJingYan(int jingYan) {
        this.jingYan = jingYan;
    }

    public int getDaysRemain() {
        return daysRemain;
    }

    public void setDaysRemain(int daysRemain) {
        this.daysRemain = daysRemain;
    }

    /**
     * Returns null when coupon_info is absent from the response, so callers must check before use.
     */
    public CouponInfoModel getCouponInfoModel() {
        return couponInfoModel;
    }

    public void setCouponInfoModel(CouponInfoModel couponInfoModel) {
        this.couponInfoModel = couponInfoModel;
    }
}
