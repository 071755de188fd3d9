/*
 * Holds an id, a title and a picture key read by Gson from "id", "title" and "picture_uuid".
 * Renaming a Java field is harmless because the annotation fixes the JSON key. Changing an
 * annotation string leaves that field at its default for existing responses.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

/**
 * Sales category related to a product.
 */
public class RelatedCategoryModel {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("picture_uuid")
    private String pictureUuid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }
}
