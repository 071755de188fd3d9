/*
 * Holds a group-buy entry read from JSON: a name, a picture reference and a saving amount.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class GroupBuyInfoModel {

    @SerializedName("name")
    private String name;

    @SerializedName("picture_uuid")
    private String pictureUuid;

    /**
     * Kept as the string that was sent; nothing here computes it from prices.
     */
    @SerializedName("save_price")
    private String savePrice;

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

    public String getSavePrice() {
        return savePrice;
    }

    public void setSavePrice(String savePrice) {
        this.savePrice = savePrice;
    }
}
