/*
 * Describes one picture attached to a product, all filled by Gson. It holds its own id, the
 * product_id it belongs to, a picture_uuid reference, a display_sequence and a creation time.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class ProductPictureModel {

    /**
     * id : 0
     * product_id : 0
     * picture_uuid :
     * display_sequence : 0
     * create_time : 0
     */
    @SerializedName("id")
    private int id;

    @SerializedName("product_id")
    private int productId;

    @SerializedName("picture_uuid")
    private String pictureUuid;

    /**
     * An int ordering value that nothing here sorts by; a missing key gives 0, so several pictures
     * without it will tie.
     */
    @SerializedName("display_sequence")
    private int displaySequence;

    /**
     * A long, so large epoch values fit; no unit is applied here.
     */
    @SerializedName("create_time")
    private long createTime;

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

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public int getDisplaySequence() {
        return displaySequence;
    }

    public void setDisplaySequence(int displaySequence) {
        this.displaySequence = displaySequence;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
