/*
 * Home page of the group-buy section: advertisement groups, the groupon list, a paging flag and
 * the server time in milliseconds.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.AdvertisementGroupModel;
import oct.mama.model.GrouponListItemModel;

/**
 * 团购首页接口返回结果
 *
 */
public class GrouponPageResult extends GenericResult {
    //region 数据成员
    @SerializedName("advertisements")
    private List<AdvertisementGroupModel> advertisements; // 广告图分组
    @SerializedName("groupon_list")
    private List<GrouponListItemModel> groupons; // 团购列表
    /**
     * No SerializedName, so the key is more. isMore returns it as a boolean, and getMore returns
     * it as 1 or 0.
     */
    private boolean more; // 是否有下一页
    /**
     * The key here is the camelCase serverTime, unlike the server_time key read by
     * GetMyEvaluateResult.
     */
    @SerializedName("serverTime")
    private long serverTime; // 服务器当前时间戳，单位毫秒
    //endregion

    //region Getter and Setter
    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    // The "more" flag as the int that fragment/GrouponFragment compares with 0.
    public int getMore() {
        // Maps true to 1 and false to 0. Gson reads fields directly, so this getter plays no part
        // in parsing.
        return more ? 1 : 0;
    }

    public List<AdvertisementGroupModel> getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(List<AdvertisementGroupModel> advertisements) {
        this.advertisements = advertisements;
    }

    public List<GrouponListItemModel> getGroupons() {
        return groupons;
    }

    public void setGroupons(List<GrouponListItemModel> groupons) {
        this.groupons = groupons;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
    //endregion
}
