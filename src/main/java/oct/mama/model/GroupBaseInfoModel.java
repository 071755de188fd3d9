/*
 * Holds the basic info of a group as Gson reads it from JSON: group name and avatar, long and
 * short descriptions, member count, a type string, a name and an owner account.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class GroupBaseInfoModel {

    /**
     * group_name and name are separate keys mapped to separate fields; nothing here copies one
     * into the other or picks which one to show.
     */
    @SerializedName("group_name")
    private String groupName;

    @SerializedName("group_avatar")
    private String groupAvatar;

    /**
     * description and short_description are independent strings; the short one is not derived from
     * the long one here.
     */
    @SerializedName("description")
    private String description;

    @SerializedName("short_description")
    private String shortDescription;

    /**
     * Primitive int, so a missing member_count reads as 0.
     */
    @SerializedName("member_count")
    private int memberCount;

    /**
     * A free string rather than an enum, so any value the server sends is accepted unchanged.
     */
    @SerializedName("type")
    private String type;

    @SerializedName("name")
    private String name;

    @SerializedName("owner_account")
    private String ownerAccount;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }
}
