/*
 * Groups advertisement groups into three lists, one per JSON key: every_week_ads, hot_tag_ads and
 * tag_class_ads. Each list is returned exactly as Gson built it, so any of them may be null.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.AdvertisementGroupModel;

public class DiscoveryListResult extends GenericResult {

    @SerializedName("every_week_ads")
    private List<AdvertisementGroupModel> everyWeekAds;
    /**
     * The field is named hotTagWeekAds, but it is read from hot_tag_ads. Only the key string
     * decides what lands here.
     */
    @SerializedName("hot_tag_ads")
    private List<AdvertisementGroupModel> hotTagWeekAds;
    @SerializedName("tag_class_ads")
    private List<AdvertisementGroupModel> tagClassAds;

    public List<AdvertisementGroupModel> getEveryWeekAds() {
        return everyWeekAds;
    }

    public void setEveryWeekAds(List<AdvertisementGroupModel> everyWeekAds) {
        this.everyWeekAds = everyWeekAds;
    }

    public List<AdvertisementGroupModel> getHotTagWeekAds() {
        return hotTagWeekAds;
    }

    public void setHotTagWeekAds(List<AdvertisementGroupModel> hotTagWeekAds) {
        this.hotTagWeekAds = hotTagWeekAds;
    }

    public List<AdvertisementGroupModel> getTagClassAds() {
        return tagClassAds;
    }

    public void setTagClassAds(List<AdvertisementGroupModel> tagClassAds) {
        this.tagClassAds = tagClassAds;
    }
}
