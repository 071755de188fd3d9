/*
 * Holds one product entry that Gson fills from JSON: an operation type, prices, a picture
 * reference, a link and an end flag. The fields are package-private, and each primitive defaults
 * to 0 or false when its key is missing.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class ProductDataModel {

    @SerializedName("operate_type")
    String operateType;

    @SerializedName("product_id")
    int productId;

    @SerializedName("product_name")
    String productName;

    String copywriting;

    /**
     * Prices are floats, which hold about seven significant digits.
     */
    @SerializedName("sales_price")
    float salesPrice;

    @SerializedName("market_price")
    float marketPrice;

    @SerializedName("picture_uuid")
    String pictureUuid;

    String link;

    /**
     * The accessors are isEnd() and setEnd(), but Gson reads the field directly, so the accessor
     * names do not affect the key.
     */
    @SerializedName("is_end")
    boolean isEnd;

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

    public String getCopywriting() {
        return copywriting;
    }

    public void setCopywriting(String copywriting) {
        this.copywriting = copywriting;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }
}
