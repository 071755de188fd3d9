/*
 * Gson-mapped reply combining a GroupOwnerInfoModel from "group_owner", a list of GroupMemberModel
 * from "members" and a "has_more" boolean, each with a plain getter and setter.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.GroupMemberModel;
import oct.mama.model.GroupOwnerInfoModel;

public class GroupMemberListResult extends GenericResult {

    @SerializedName("group_owner")
    private GroupOwnerInfoModel groupOwner;

    @SerializedName("members")
    private List<GroupMemberModel> members;

    @SerializedName("has_more")
    private boolean hasMore;

    public GroupOwnerInfoModel getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(GroupOwnerInfoModel groupOwner) {
        this.groupOwner = groupOwner;
    }

    public List<GroupMemberModel> getMembers() {
        return members;
    }

    public void setMembers(List<GroupMemberModel> members) {
        this.members = members;
    }

    /**
     * Named getHasMore, unlike the isHasMore getters of the other list replies here.
     */
    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
