/*
 * Holds a coupon's amount, minimum order amount and validity window, as decoded by Gson from the
 * keys in its SerializedName annotations.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CouponAcquireModel {

    /**
     * This no-argument constructor sets nothing, so any key absent from the JSON leaves the
     * amounts at 0 and the dates null.
     */
    @SuppressWarnings("unused")
    public CouponAcquireModel() {
    }

    /**
     * Amounts are float, so decimal values such as 0.1 are stored only approximately.
     */
    @SerializedName("amount")
    private float amount;
    //有效期结束时间
    @SerializedName("end_time")
    private Date validEndTime;
    @SerializedName("min_order_amount")
    private float minOrderAmount;
    @SerializedName("start_time")
    private Date validStartTime;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public Date getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(Date validEndTime) {
        this.validEndTime = validEndTime;
    }

    public float getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(float minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public Date getValidStartTime() {
        return validStartTime;
    }

    public void setValidStartTime(Date validStartTime) {
        this.validStartTime = validStartTime;
    }
}
