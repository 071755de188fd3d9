/*
 * Describes one product entry of a package as decoded by Gson from JSON: the entry id, its package
 * and product ids, the quantity, an exchange flag with an original product id, and display data
 * such as name, bn, picture and thumbnail. All fields are plain values with matching getters and
 * setters and no derived logic; missing numeric keys leave 0 and missing strings leave null.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class PackageDetailModel {
    @SerializedName("id")
    private int id;
    @SerializedName("package_id")
    private int packageId;
    @SerializedName("product_id")
    private int productId;
    @SerializedName("quantity")
    private int quantity;
    /**
     * The boolean getter is named getExchange, not isExchange, so code that looks it up by name
     * must use getExchange.
     */
    @SerializedName("exchange")
    private boolean exchange;
    /**
     * An int read from original_product and kept beside productId; this class does not check
     * whether it is set only when exchange is true.
     */
    @SerializedName("original_product")
    private int originalProduct;
    /**
     * pictureUuid and thumbImage come from separate keys, and either may be null on its own.
     */
    @SerializedName("picture_uuid")
    private String pictureUuid;
    @SerializedName("name")
    private String productName;
    @SerializedName("bn")
    private String bn;
    @SerializedName("thumb_image")
    private String thumbImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean getExchange() {
        return exchange;
    }

    public void setExchange(boolean exchange) {
        this.exchange = exchange;
    }

    public int getOriginalProduct() {
        return originalProduct;
    }

    public void setOriginalProduct(int originalProduct) {
        this.originalProduct = originalProduct;
    }

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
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

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }
}
