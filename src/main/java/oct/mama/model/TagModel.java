/*
 * Holds a tag's id, name and picture key read by Gson. It shares the "tag_name" key with
 * ReportPointModel but adds an id and a picture and has no class name.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class TagModel {

    @SerializedName("id")
    private int id;

    @SerializedName("tag_name")
    private String tagName;

    @SerializedName("picture_uuid")
    private String pictureUuid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
}
