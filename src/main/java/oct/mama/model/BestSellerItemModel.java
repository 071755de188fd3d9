/*
 * Describes one product entry of a best-seller list as Gson reads it from JSON: product id, the bn
 * string, name, picture reference, popularity and comment count. BestSellerModel holds a list of
 * these under its products key.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class BestSellerItemModel {

    /**
     * Primitive ints default to 0 when their keys are absent, so a 0 here cannot be told apart
     * from a missing product_id.
     */
    @SerializedName("product_id")
    private int productId;

    /**
     * Mapped from the JSON key bn and passed through unchanged.
     */
    @SerializedName("bn")
    private String bn;

    @SerializedName("name")
    private String name;

    @SerializedName("picture_uuid")
    private String pictureUuid;

    @SerializedName("popularity")
    private int popularity;

    @SerializedName("comment_count")
    private int commentCount;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getBn() {
        return bn;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
