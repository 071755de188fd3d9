package oct.mama.model;

import com.google.gson.a.c;

/**
 * Order limits stored as float amounts. A field never set reads 0, which looks the same as a
 * configured zero, and nothing here checks the ranges.
 */
public class OrderBusinessConfig {
    @c(a = "tax_free")
    private float taxFreeAmount;
    @c(a = "tax_free_product_fee")
    private float taxFreeProductFee;
    @c(a = "max_product_fee")
    private float maxProductFee;
    @c(a = "min_order_amount")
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
