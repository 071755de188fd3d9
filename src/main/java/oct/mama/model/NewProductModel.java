/*
 * Holds a new product's name and picture reference, filled by Gson from the name and picture_uuid
 * keys. Both stay null when their keys are missing.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class NewProductModel {

    @SerializedName("name")
    private String name;

    @SerializedName("picture_uuid")
    private String pictureUuid;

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
}
