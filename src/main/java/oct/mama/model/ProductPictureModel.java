package oct.mama.model;

import com.google.gson.a.c;

/**
 * One picture of a product, linked by productId. This class does not sort by displaySequence. The
 * list above shows default values, not types.
 */
public class ProductPictureModel {

    /**
     * id : 0
     * product_id : 0
     * picture_uuid :
     * display_sequence : 0
     * create_time : 0
     */
    @c(a = "id")
    private int id;

    @c(a = "product_id")
    private int productId;

    @c(a = "picture_uuid")
    private String pictureUuid;

    @c(a = "display_sequence")
    private int displaySequence;

    /**
     * createTime is a raw long; no unit is applied here.
     */
    @c(a = "create_time")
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
