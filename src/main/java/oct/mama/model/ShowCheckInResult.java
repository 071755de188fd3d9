/*
 * Extends GenericResult with check-in page data; Gson fills the inherited fields and these fields
 * from one JSON response.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.apiResult.GenericResult;

public class ShowCheckInResult extends GenericResult {

    @SerializedName("rules_text")
    private String rulesText;

    /**
     * Nested object under "coupon_info", parsed as a CouponInfoModel; it is null when the key is
     * absent.
     */
    @SerializedName("coupon_info")
    private CouponInfoModel couponInfoModel;

    /**
     * The key "new_continue_days", not "continue_days", feeds continueDays.
     */
    @SerializedName("new_continue_days")
    private int continueDays;

    @SerializedName("days_remain")
    private int daysRemain;

    @SerializedName("has_check_in")
    private boolean hasCheckIn;

    /**
     * Gson uses the field's declared List<Long> type, so each element is parsed as a Long. The
     * list is null when "logs" is missing, and the getter returns it without copying.
     */
    @SerializedName("logs")
    private List<Long> logs;

    @SerializedName("server_time")
    private long serverTime;

    public String getRulesText() {
        return rulesText;
    }

    public void setRulesText(String rulesText) {
        this.rulesText = rulesText;
    }

    public CouponInfoModel getCouponInfoModel() {
        return couponInfoModel;
    }

    public void setCouponInfoModel(CouponInfoModel couponInfoModel) {
        this.couponInfoModel = couponInfoModel;
    }

    public int getContinueDays() {
        return continueDays;
    }

    public void setContinueDays(int continueDays) {
        this.continueDays = continueDays;
    }

    public int getDaysRemain() {
        return daysRemain;
    }

    public void setDaysRemain(int daysRemain) {
        this.daysRemain = daysRemain;
    }

    /**
     * The is-prefixed getter only reads the field; Gson binds "has_check_in" through the field
     * itself, not through this method name.
     */
    public boolean isHasCheckIn() {
        return hasCheckIn;
    }

    public void setHasCheckIn(boolean hasCheckIn) {
        this.hasCheckIn = hasCheckIn;
    }

    public List<Long> getLogs() {
        return logs;
    }

    public void setLogs(List<Long> logs) {
        this.logs = logs;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
