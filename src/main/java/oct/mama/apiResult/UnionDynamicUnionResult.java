/*
 * Models the feed reply for a single group: group info, user info, a page of dynamic items, news
 * feed data, group ads and a page URL string. Gson fills each field from the JSON key on its
 * annotation, and the accessors store and return references unchanged. The "next_page" flag is the
 * paging flag and reads as false when it is absent. Items use the same UnionDynamicItemModel type
 * as the list reply, so code that takes that type can use either reply.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.AdvertisementGroupModel;
import oct.mama.model.UnionDynamicGroupInfoModel;
import oct.mama.model.UnionDynamicItemModel;
import oct.mama.model.UnionDynamicNewsFeedModel;
import oct.mama.model.UnionDynamicUserInfoModel;

public class UnionDynamicUnionResult extends GenericResult {

    @SerializedName("next_page")
    private boolean nextPage;

    @SerializedName("group_info")
    private UnionDynamicGroupInfoModel groupInfo;

    @SerializedName("data")
    private List<UnionDynamicItemModel> data;

    @SerializedName("news_feed")
    private UnionDynamicNewsFeedModel newsFeed;

    /**
     * This value is kept as a plain String. Nothing here checks that it is a well-formed URL, and
     * a missing key leaves it null.
     */
    @SerializedName("yellow_page_url")
    private String yellowPageUrl;

    @SerializedName("user_info")
    private UnionDynamicUserInfoModel userInfo;

    @SerializedName("group_ads")
    private List<AdvertisementGroupModel> groupAds;

    public UnionDynamicUnionResult() {

    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public List<UnionDynamicItemModel> getData() {
        return data;
    }

    public void setData(List<UnionDynamicItemModel> data) {
        this.data = data;
    }

    public UnionDynamicNewsFeedModel getNewsFeed() {
        return newsFeed;
    }

    public void setNewsFeed(UnionDynamicNewsFeedModel newsFeed) {
        this.newsFeed = newsFeed;
    }

    public UnionDynamicGroupInfoModel getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(UnionDynamicGroupInfoModel groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getYellowPageUrl() {
        return yellowPageUrl;
    }

    public void setYellowPageUrl(String yellowPageUrl) {
        this.yellowPageUrl = yellowPageUrl;
    }

    public UnionDynamicUserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UnionDynamicUserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    public List<AdvertisementGroupModel> getGroupAds() {
        return groupAds;
    }

    public void setGroupAds(List<AdvertisementGroupModel> groupAds) {
        this.groupAds = groupAds;
    }
}
