/*
 * Adds an entity id, a title and a url to the fields of CommonBannerModel; Gson reads them from
 * the entity_id, title and url keys.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class AdvertisementGroupModel extends CommonBannerModel {

    /**
     * Primitive int, so a missing entity_id key reads as 0 rather than null.
     */
    @SerializedName("entity_id")
    private int entityId;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
