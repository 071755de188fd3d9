/*
 * Holds a picture Uri, a picture UUID string and a target URL with plain accessors; unlike the
 * other models it declares no Gson keys.
 */
package oct.mama.model;

import android.net.Uri;

public class ViewPagerModel {

    /**
     * The fields are package-private, so classes in oct.mama.model can read or set them without
     * the accessors.
     */
    Uri pictureUri;
    String pictureUuid;
    String targetUrl;

    public Uri getPictureUri() {
        return pictureUri;
    }

    public void setPictureUri(Uri pictureUri) {
        this.pictureUri = pictureUri;
    }

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
