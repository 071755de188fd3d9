/*
 * Holds a product name and a requirement text, read from JSON under the product_name and
 * requirement keys. Both strings stay null when their key is missing.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class EvaluateInfoModel {

    @SerializedName("product_name")
    private String productName;

    @SerializedName("requirement")
    private String requirement;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }
}
