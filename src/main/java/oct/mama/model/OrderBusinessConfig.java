/*
 * Carries four order limits and fees that Gson reads from a JSON object, each a float keyed by the
 * SerializedName above its field. A key missing from the JSON leaves its value at 0, so a zero can
 * mean absent as well as a real zero.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class OrderBusinessConfig {
    /**
     * Mapped from tax_free; tax_free_product_fee is a different key and fills the next field.
     */
    @SerializedName("tax_free")
    private float taxFreeAmount;
    @SerializedName("tax_free_product_fee")
    private float taxFreeProductFee;
    @SerializedName("max_product_fee")
    private float maxProductFee;
    @SerializedName("min_order_amount")
    private float minOrderAmount;

    public float getTaxFreeAmount() {
        return taxFreeAmount;
    }

    public void setTaxFreeAmount(float taxFreeAmount) {
        this.taxFreeAmount = taxFreeAmount;
    }

    public float getTaxFreeProductFee() {
        return taxFreeProductFee;
    }

    public void setTaxFreeProductFee(float taxFreeProductFee) {
        this.taxFreeProductFee = taxFreeProductFee;
    }

    public float getMaxProductFee() {
        return maxProductFee;
    }

    public void setMaxProductFee(float maxProductFee) {
        this.maxProductFee = maxProductFee;
    }

    public float getMinOrderAmount() {
        return minOrderAmount;
    }

    public void setMinOrderAmount(float minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }
}
