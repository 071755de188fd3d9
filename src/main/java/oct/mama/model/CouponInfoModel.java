/*
 * Carries a coupon's amount and scope text exactly as JSON strings. Because amount is a String
 * here, no numeric parsing or formatting happens in this class.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class CouponInfoModel {

    @SuppressWarnings("unused")
    public CouponInfoModel() {

    }

    @SerializedName("amount")
    private String amount;
    @SerializedName("scope_info")
    private String scopInfo;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getScopInfo() {
        return scopInfo;
    }

    public void setScopInfo(String scopInfo) {
        this.scopInfo = scopInfo;
    }
}
