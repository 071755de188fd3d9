/*
 * Holds the share title, description, link and image for one order item as parsed from JSON by
 * Gson. Gson maps each JSON key to the field whose @SerializedName matches it and leaves a field
 * null when its key is absent. Each accessor only reads or replaces one field.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class OrderItemShareModel {

    @SerializedName("share_title")
    private String shareTitle;

    @SerializedName("share_desc")
    private String shareDesc;

    @SerializedName("share_url")
    private String shareUrl;

    @SerializedName("wx_img")
    private String wxImg;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getWxImg() {
        return wxImg;
    }

    public void setWxImg(String wxImg) {
        this.wxImg = wxImg;
    }
}
