/*
 * Collects the title, description, page link, thumbnail, picture and timeline text used for
 * sharing. Gson parses them from either of two JSON layouts, because the first four fields declare
 * alternate key names.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class ShareInfoModel {

    /**
     * When reading, Gson accepts "share_title" or "title"; if both appear, the one read last wins,
     * and writing emits "share_title". The next three fields follow the same rule with their own
     * pairs.
     */
    @SerializedName(value = "share_title", alternate = {"title"})
    private String shareTitle;

    @SerializedName(value = "share_description", alternate = {"content"})
    private String shareDescription;

    @SerializedName(value = "webpage_url", alternate = {"url"})
    private String webpageUrl;

    @SerializedName(value = "thumb_image_url", alternate = {"image"})
    private String thumbImageUrl;

    /**
     * This key has no alternate name, so a response using the short key set must still send
     * "picture" and "timeline_content" or these fields stay null.
     */
    @SerializedName("picture")
    private String picture;

    @SerializedName("timeline_content")
    private String timelineContent;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getTimelineContent() {
        return timelineContent;
    }

    public void setTimelineContent(String timelineContent) {
        this.timelineContent = timelineContent;
    }
}
