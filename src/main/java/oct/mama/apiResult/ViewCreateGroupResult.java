/*
 * Gson-mapped reply with two strings, "group_name" and "admin_wechat_account", each null when
 * missing and passed through by plain getters and setters.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

public class ViewCreateGroupResult extends GenericResult {

    @SerializedName("group_name")
    private String groupName;

    @SerializedName("admin_wechat_account")
    private String adminWechatAccount;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAdminWechatAccount() {
        return adminWechatAccount;
    }

    public void setAdminWechatAccount(String adminWechatAccount) {
        this.adminWechatAccount = adminWechatAccount;
    }
}
