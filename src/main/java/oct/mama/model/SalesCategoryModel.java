/*
 * Holds one sales category: an id, a picture key, a subtitle and a status typed as
 * SalesCategoryStatus. Gson fills all of them from the annotated JSON keys.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.SalesCategoryStatus;

public class SalesCategoryModel {

    @SerializedName("id")
    private int id;

    @SerializedName("picture_uuid")
    private String pictureUuid;

    @SerializedName("sub_title")
    private String subTitle;

    /**
     * Gson converts the "status" value with whatever adapter it has for SalesCategoryStatus. A
     * missing key leaves null, so callers must check for null before use.
     */
    @SerializedName("status")
    private SalesCategoryStatus status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public SalesCategoryStatus getStatus() {
        return status;
    }

    public void setStatus(SalesCategoryStatus status) {
        this.status = status;
    }
}
