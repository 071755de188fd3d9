/*
 * Holds one product line of an order with its name, price, count, images and group-buy data,
 * together with free text content, a list of picture strings and a list of PhotoItemModel photos.
 * Gson fills the annotated fields from their keys and the three unannotated ones from keys equal
 * to their field names (content, pictures, photos). getBusinessType and getPhotos substitute
 * BusinessType.DEFAULT and an empty list for null; every other getter returns the stored value.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import oct.mama.dataType.BusinessType;

public class OrderRemainProductModel {
    /**
     * Gson matches the key exactly as spelled here, product_amonut; JSON that spells it another
     * way leaves productCount at 0.
     */
    @SerializedName("product_amonut")
    private int productCount;
    @SerializedName("product_id")
    private int productId;
    @SerializedName("product_price")
    private float productPrice;
    @SerializedName("name")
    private String productName;
    @SerializedName("bn")
    private String bn;
    @SerializedName("thumb_image")
    private String thumbImage;
    @SerializedName("picture_uuid")
    private String productPictureUuid;
    @SerializedName("groupon_id")
    private int grouponId;
    @SerializedName("groupon_picture_uuid")
    private String grouponPictureUuid;
    @SerializedName("groupon_title")
    private String grouponTitle;
    @SerializedName("business_type")
    private BusinessType businessType;
    /**
     * content and pictures are public, so callers can also reach them directly without the
     * accessors; pictures has no getter or setter at all.
     */
    public String content;
    /**
     * Starts as an empty ArrayList. Because the class has a no-argument constructor, Gson keeps
     * this default when the JSON has no pictures key, but an explicit JSON null replaces it with
     * null.
     */
    public List<String> pictures = new ArrayList<>();
    private List<PhotoItemModel> photos;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public BusinessType getBusinessType() {
        return businessType == null ? BusinessType.DEFAULT : businessType;
    }

    public void setBusinessType(BusinessType businessType) {
        this.businessType = businessType;
    }

    public int getGrouponId() {
        return grouponId;
    }

    public void setGrouponId(int grouponId) {
        this.grouponId = grouponId;
    }

    public float getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(float productPrice) {
        this.productPrice = productPrice;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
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

    public String getProductPictureUuid() {
        return productPictureUuid;
    }

    public void setProductPictureUuid(String productPictureUuid) {
        this.productPictureUuid = productPictureUuid;
    }

    public String getGrouponPictureUuid() {
        return grouponPictureUuid;
    }

    public void setGrouponPictureUuid(String grouponPictureUuid) {
        this.grouponPictureUuid = grouponPictureUuid;
    }

    public String getGrouponTitle() {
        return grouponTitle;
    }

    public void setGrouponTitle(String grouponTitle) {
        this.grouponTitle = grouponTitle;
    }

    public List<PhotoItemModel> getPhotos() {
        // When photos is null, this returns a fresh empty list on every call without storing it,
        // so items added to that list are lost; call setPhotos to keep a list.
        return photos == null ? new ArrayList<PhotoItemModel>() : photos;
    }

    public void setPhotos(List<PhotoItemModel> photos) {
        this.photos = photos;
    }
}
