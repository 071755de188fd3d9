/*
 * One product entry in a store listing, filled by Gson from the keys in its @SerializedName
 * annotations, with plain accessors around the fields. It keeps both a row id and a product id,
 * prices as floats, groupon and today flags, and a detail URL.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.BusinessType;

public class StoreProductItemModel {

    /**
     * Gson converts the "business_type" value into a BusinessType; how that conversion works
     * depends on BusinessType itself.
     */
    @SerializedName("business_type")
    private BusinessType businessType;

    /**
     * id and productId come from separate keys, "id" and "product_id", and no code here ties them
     * together.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("product_id")
    private int productId;

    /**
     * The key "name" fills productName, so the JSON name and the Java name differ.
     */
    @SerializedName("name")
    private String productName;

    @SerializedName("bn")
    private String bn;

    @SerializedName("sales_price")
    private float salesPrice;

    @SerializedName("market_price")
    private float marketPrice;

    /**
     * Both flags default to false when their keys are missing.
     */
    @SerializedName("is_groupon")
    private boolean isGroupon;

    @SerializedName("is_today")
    private boolean isToday;

    @SerializedName("picture_uuid")
    private String pictureUuid;

    @SerializedName("people_ordered_count")
    private int peopleOrderedCount;

    /**
     * productDetailUrl is stored as the raw string, with no URL parsing.
     */
    @SerializedName("product_detail_url")
    private String productDetailUrl;

    public BusinessType getBusinessType() {
        return businessType;
    }

    public void setBusinessType(BusinessType businessType) {
        this.businessType = businessType;
    }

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

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBn() {
        return bn;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public float getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(float salesPrice) {
        this.salesPrice = salesPrice;
    }

    public boolean isGroupon() {
        return isGroupon;
    }

    /**
     * The setter names drop the is prefix; Gson ignores setters anyway, because it writes the
     * fields directly.
     */
    public void setGroupon(boolean groupon) {
        isGroupon = groupon;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public int getPeopleOrderedCount() {
        return peopleOrderedCount;
    }

    public void setPeopleOrderedCount(int peopleOrderedCount) {
        this.peopleOrderedCount = peopleOrderedCount;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getProductDetailUrl() {
        return productDetailUrl;
    }

    public void setProductDetailUrl(String productDetailUrl) {
        this.productDetailUrl = productDetailUrl;
    }
}
