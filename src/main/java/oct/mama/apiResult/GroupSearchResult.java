/*
 * Result of a group search: the user's relation to the community from type, the group's own info
 * from group_info and the matching groups or classes from data. Several result classes use the key
 * group_info, and here it maps to BaseGroupModel.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.dataType.UserGroupRelation;
import oct.mama.model.GroupListItemModel;
import oct.mama.model.BaseGroupModel;

/**
 * 搜索社区返回的结果
 *
 */
public class GroupSearchResult extends GenericResult {
    //region 数据成员
    @SerializedName("type")
    private UserGroupRelation type; // 用户当前与社区的关系
    @SerializedName("group_info")
    private BaseGroupModel userGroupInfo; // 群组信息，当品类是“群组”时，有这个字段，否则没有
    /**
     * The key data fills the field groups, which stays null rather than empty when the key is
     * absent.
     */
    @SerializedName("data")
    private List<GroupListItemModel> groups; // 搜索到的群组或者学堂的列表
    //endregion

    //region Getter and Setter
    public UserGroupRelation getType() {
        return type;
    }

    public void setType(UserGroupRelation type) {
        this.type = type;
    }

    public BaseGroupModel getUserGroupInfo() {
        return userGroupInfo;
    }

    public void setUserGroupInfo(BaseGroupModel userGroupInfo) {
        this.userGroupInfo = userGroupInfo;
    }

    public List<GroupListItemModel> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupListItemModel> groups) {
        this.groups = groups;
    }
    //endregion
}
