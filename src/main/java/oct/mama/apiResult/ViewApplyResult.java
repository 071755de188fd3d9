/*
 * Gson-mapped reply with three strings read from "group_name", "owner_name" and "owner_account";
 * the accessors only pass them through, and an absent key leaves its field null.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

public class ViewApplyResult extends GenericResult {

    @SerializedName("group_name")
    private String groupName;

    @SerializedName("owner_name")
    private String ownerName;

    @SerializedName("owner_account")
    private String ownerAccount;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }
}
