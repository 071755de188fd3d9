/*
 * Carries the reply to a join-group request: beyond GenericResult's own fields, Gson fills one
 * nested group summary from the "groupInfo" key.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.model.GroupBaseInfoModel;

/**
 * 申请入群返回信息对象
 */

public class ApplyGroupResult extends GenericResult {
    // 当前群基本信息
    @SerializedName("groupInfo")
    private GroupBaseInfoModel groupInfo;

    public GroupBaseInfoModel getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupBaseInfoModel groupInfo) {
        this.groupInfo = groupInfo;
    }
}
