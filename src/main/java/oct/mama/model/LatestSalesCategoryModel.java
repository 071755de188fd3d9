/*
 * Holds the latest sales category entry from JSON: an id, a title, a big picture reference and a
 * url.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class LatestSalesCategoryModel {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    /**
     * Stores only the reference given under big_picture_uuid, not a picture url.
     */
    @SerializedName("big_picture_uuid")
    private String bigPictureUuid;

    @SerializedName("url")
    private String url;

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

    public String getBigPictureUuid() {
        return bigPictureUuid;
    }

    public void setBigPictureUuid(String bigPictureUuid) {
        this.bigPictureUuid = bigPictureUuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
