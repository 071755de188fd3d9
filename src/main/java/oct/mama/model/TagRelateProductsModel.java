/*
 * One product entry, read by Gson. It uses the same JSON keys as StoreProductItemModel for the
 * prices, picture, groupon flag, ordered count and detail URL, but "product_name" where that class
 * uses "name".
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class TagRelateProductsModel {

    @SerializedName("product_id")
    private int productId;

    @SerializedName("product_name")
    private String productName;

    /**
     * Prices are floats, so they hold decimals approximately, and nothing checks that salesPrice
     * is at or below marketPrice.
     */
    @SerializedName("sales_price")
    private float salesPrice;

    @SerializedName("market_price")
    private float marketPrice;

    @SerializedName("picture_uuid")
    private String pictureUuid;

    @SerializedName("is_groupon")
    private boolean isGroupon;

    /**
     * "people_ordered_count" is read into orderedCount here, while StoreProductItemModel keeps the
     * same key in peopleOrderedCount.
     */
    @SerializedName("people_ordered_count")
    private int orderedCount;

    @SerializedName("product_detail_url")
    private String productDetailUrl;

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

    public float getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(float salesPrice) {
        this.salesPrice = salesPrice;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(float marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public boolean isGroupon() {
        return isGroupon;
    }

    /**
     * setGroupon writes isGroupon; Gson bypasses it and sets the field by reflection.
     */
    public void setGroupon(boolean groupon) {
        isGroupon = groupon;
    }

    /**
     * Returns 0 when the key was absent.
     */
    public int getOrderedCount() {
        return orderedCount;
    }

    public void setOrderedCount(int orderedCount) {
        this.orderedCount = orderedCount;
    }

    public String getProductDetailUrl() {
        return productDetailUrl;
    }

    public void setProductDetailUrl(String productDetailUrl) {
        this.productDetailUrl = productDetailUrl;
    }
}
