/*
 * Holds a group's settings page as read by Gson: the current user's data within the group, whether
 * profit sharing is on, the group's detailed info and its avatar string.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.model.GroupManageInfoModel;
import oct.mama.model.UserWithGroupInfoModel;

/**
 * 群配置明细返回对象
 */

public class GroupManageIndexResult extends GenericResult {
    // 当前用户在本群中的信息
    @SerializedName("userInfo")
    private UserWithGroupInfoModel userInfo;
    //  是否分享利润
    @SerializedName("profit_share")
    private Boolean profitShare;
    // 当前群详细信息
    @SerializedName("orderDetail")
    private GroupManageInfoModel groupInfo;
    // 群头像
    @SerializedName("group_avatar")
    private String groupAvatar;

    public UserWithGroupInfoModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserWithGroupInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Boxed Boolean: a missing "profit_share" key leaves null, so callers need a null check before
     * unboxing.
     */
    public Boolean getProfitShare() {
        return profitShare;
    }

    public void setProfitShare(Boolean profitShare) {
        this.profitShare = profitShare;
    }

    /**
     * The group details come from the JSON key "orderDetail", not "groupInfo"; the server key must
     * match the annotation, whatever the Java field is called.
     */
    public GroupManageInfoModel getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupManageInfoModel groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }
}
