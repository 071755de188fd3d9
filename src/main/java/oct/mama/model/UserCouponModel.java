/*
 * Describes one coupon held by the user: a record id, the coupon's id, name and intro, an amount
 * and minimum order amount, a scope type with scope id, a combinable flag, and three times. Gson
 * fills the fields from the annotated keys. The class performs no validation, so comparing amounts
 * or times against an order is left to its callers.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.CouponScopeType;

public class UserCouponModel {

    @SerializedName("id")
    private int id;

    @SerializedName("coupon_id")
    private int couponId;

    @SerializedName("coupon_name")
    private String couponName;

    @SerializedName("intro")
    private String intro;

    /**
     * Both amounts are ints as sent, with no unit set here. A JSON value with a fraction makes
     * parsing fail.
     */
    @SerializedName("amount")
    private int amount;

    @SerializedName("min_order_amount")
    private int minOrderAmount;

    @SerializedName("scope_type")
    private CouponScopeType scopeType;

    /**
     * Kept independent of scopeType. A missing key gives 0, so readers decide from scopeType
     * whether this id matters.
     */
    @SerializedName("scope_id")
    private int scopeId;

    /**
     * The field keeps the "is" prefix, giving accessors getIsCombined and setIsCombined. Gson
     * binds it through the annotation, so renaming the accessors does not change the JSON key.
     */
    @SerializedName("is_combined")
    private boolean isCombined;

    /**
     * Three separate times are kept as raw longs. Nothing here checks that the start precedes the
     * end or relates either one to expireTime.
     */
    @SerializedName("valid_start_time")
    private long validStartTime;

    @SerializedName("valid_end_time")
    private long validEndTime;

    @SerializedName("expire_time")
    private long expireTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(int minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public CouponScopeType getScopeType() {
        return scopeType;
    }

    public void setScopeType(CouponScopeType scopeType) {
        this.scopeType = scopeType;
    }

    public int getScopeId() {
        return scopeId;
    }

    public void setScopeId(int scopeId) {
        this.scopeId = scopeId;
    }

    public boolean getIsCombined() {
        return isCombined;
    }

    public void setIsCombined(boolean isCombined) {
        this.isCombined = isCombined;
    }

    public long getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(long validStartTime) {
        this.validStartTime = validStartTime;
    }

    public long getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
