package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.GroupStatus;
import oct.mama.model.BaseGroupModel;

/**
 * 社区修改信息结果
 *
 */
public class GroupModifyInfoResult extends GenericResult {
    //region 数据成员
    @SerializedName("change_request_status")
    private GroupStatus changeRequestStatus; // 修改申请状态
    /**
     * Uses the name groupInfo, while GroupSearchResult keeps its BaseGroupModel under group_info.
     * Either may be null.
     */
    @SerializedName("groupInfo")
    private BaseGroupModel groupInfo; // 修改后群组信息
    //endregion

    //region Getter and Setter
    public GroupStatus getChangeRequestStatus() {
        return changeRequestStatus;
    }

    public void setChangeRequestStatus(GroupStatus changeRequestStatus) {
        this.changeRequestStatus = changeRequestStatus;
    }

    public BaseGroupModel getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(BaseGroupModel groupInfo) {
        this.groupInfo = groupInfo;
    }
    //endregion
}
