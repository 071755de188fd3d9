/*
 * Holds one banner as read from JSON: a picture reference under picture_uuid, a link and a content
 * string. GroupBannerModel reuses these fields by extending this class.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class BannerModel {

    @SerializedName("picture_uuid")
    private String pictureUuid;

    /**
     * Gson leaves this null when the link key is missing.
     */
    @SerializedName("link")
    private String link;

    @SerializedName("content")
    private String content;

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
