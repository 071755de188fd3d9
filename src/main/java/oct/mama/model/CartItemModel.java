/*
 * Represents one line of a shopping cart as read from JSON. It holds ids for the line, the product
 * and the groupon, the product name and pictures, a business type, the price and tax rate, the
 * quantity and its limits, and checked and disabled state. The class has no logic: limits such as
 * max_count or min_order_count are stored but never applied to quantity here.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.BusinessType;

public class CartItemModel {

    /**
     * Id of the cart line itself, kept apart from product_id. Both are primitive ints and read as
     * 0 if absent.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("product_id")
    private int productId;

    /**
     * Reads as 0 when the JSON has no groupon_id key.
     */
    @SerializedName("groupon_id")
    private int grouponId;

    @SerializedName("bn")
    private String bn;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("picture")
    private String picture;

    @SerializedName("thumb_image")
    private String thumbImage;

    /**
     * Gson matches the business_type value to a BusinessType constant. A value that matches no
     * constant is read as null, so callers must handle null.
     */
    @SerializedName("business_type")
    private BusinessType businessType;

    /**
     * Price and tax rate are stored as doubles exactly as sent; nothing here combines them into a
     * total.
     */
    @SerializedName("unit_price")
    private double unitPrice;

    @SerializedName("tax_rate")
    private double taxRate;

    /**
     * Neither the setter nor Gson checks quantity against max_count, min_order_count or
     * max_order_count.
     */
    @SerializedName("quantity")
    private int quantity;

    @SerializedName("max_count")
    private int maxCount;

    @SerializedName("min_order_count")
    private int minOrderCount;

    @SerializedName("max_order_count")
    private int maxOrderCount;

    /**
     * Read through getChecked, unlike disable, whose getter carries the is prefix.
     */
    @SerializedName("checked")
    private boolean checked;

    /**
     * Set independently of disable_reason; nothing here clears the reason when disable becomes
     * false.
     */
    @SerializedName("disable")
    private boolean disable;

    @SerializedName("disable_reason")
    private String disableReason;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getGrouponId() {
        return grouponId;
    }

    public void setGrouponId(int grouponId) {
        this.grouponId = grouponId;
    }

    public String getBn() {
        return bn;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public BusinessType getBusinessType() {
        return businessType;
    }

    public void setBusinessType(BusinessType businessType) {
        this.businessType = businessType;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMinOrderCount() {
        return minOrderCount;
    }

    public void setMinOrderCount(int minOrderCount) {
        this.minOrderCount = minOrderCount;
    }

    public int getMaxOrderCount() {
        return maxOrderCount;
    }

    public void setMaxOrderCount(int maxOrderCount) {
        this.maxOrderCount = maxOrderCount;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    public String getDisableReason() {
        return disableReason;
    }

    public void setDisableReason(String disableReason) {
        this.disableReason = disableReason;
    }
}
