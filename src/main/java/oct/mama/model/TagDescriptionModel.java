/*
 * Holds one tag's name, picture reference and text, read by Gson from the key named on each field;
 * the accessors only copy values.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class TagDescriptionModel {

    /**
     * id stays 0 when the JSON has no "id" key.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("tag_name")
    private String tagName;

    @SerializedName("picture_uuid")
    private String pictureUuid;

    /**
     * descriptionText comes from "description_text" and may be null.
     */
    @SerializedName("description_text")
    private String descriptionText;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
