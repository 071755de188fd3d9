/*
 * Holds one recommended product as Gson parses it. It carries its own id, a product_id, a code, a
 * name, a picture reference, a price, a creation time and two flags. The accessors read and write
 * the fields directly, with no checks.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class RecommendProductModel {

    /**
     * bn : string
     * create_time : 0
     * id : 0
     * is_groupon : false
     * is_today : false
     * name : string
     * picture_uuid : string
     * product_id : 0
     * sales_price : 0
     */
    @SerializedName("bn")
    private String bn;

    @SerializedName("create_time")
    private long createTime;

    /**
     * id and product_id are separate fields read from separate keys, so mixing them up reads the
     * wrong number. A missing key leaves 0 in either one.
     */
    @SerializedName("id")
    private int id;

    /**
     * Both flags default to false when absent. The accessors are isGroupon/setGroupon and
     * isToday/setToday, but Gson reads the fields, not these methods.
     */
    @SerializedName("is_groupon")
    private boolean isGroupon;

    @SerializedName("is_today")
    private boolean isToday;

    @SerializedName("name")
    private String name;

    @SerializedName("picture_uuid")
    private String pictureUuid;

    @SerializedName("product_id")
    private int productId;

    /**
     * A float of about seven significant digits, so a price such as 12345.678 is not held exactly.
     */
    @SerializedName("sales_price")
    private float salesPrice;

    public String getBn() {
        return bn;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isGroupon() {
        return isGroupon;
    }

    public void setGroupon(boolean groupon) {
        isGroupon = groupon;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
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

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public float getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(float salesPrice) {
        this.salesPrice = salesPrice;
    }
}
