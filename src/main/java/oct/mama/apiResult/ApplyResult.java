/*
 * Holds a join-group application as Gson reads it from JSON: the applicant's ID, the inviting
 * user's ID when the application came through an invite, and a nested model of the applicant's
 * personal data, all next to GenericResult's fields.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.model.JoinUserInfoModel;

/**
 * 申请加入群结果
 */

public class ApplyResult extends GenericResult {

    @SerializedName("user_id")
    private Integer userId;   // int    申请人ID
    /**
     * Boxed Integer, so a missing "from_invite" key leaves null rather than 0.
     */
    @SerializedName("from_invite")
    private Integer fromInviteUserId;  //    int    是否是邀请，如果是，传来的是邀请人ID
    @SerializedName("user_data")
    private JoinUserInfoModel userInfo;       //    个人数据

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getFromInviteUserId() {
        return fromInviteUserId;
    }

    public void setFromInviteUserId(Integer fromInviteUserId) {
        this.fromInviteUserId = fromInviteUserId;
    }

    public JoinUserInfoModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(JoinUserInfoModel userInfo) {
        this.userInfo = userInfo;
    }
}
