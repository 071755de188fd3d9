package oct.mama.model;

import com.google.gson.annotations.SerializedName;

/**
 * Group with owner info model.
 *
 */
public class GroupWithOwnerInfoModel extends BaseGroupModel {

    /**
     * 群主名称.
     */
    @SerializedName("name")
    private String ownerName;

    /**
     * 群主账号类型.
     */
    @SerializedName("type")
    private String ownerAuthAccountType;

    /**
     * 群主账号.
     */
    @SerializedName("account")
    private String ownerAuthAccount;

    /**
     * 群成员人数.
     */
    @SerializedName("member_count")
    private int memberCount;

    /**
     * Get 群主名称.
     *
     * @return 群主名称
     */
    public String getOwnerName() {
        // Owner fields use the bare keys name, type and account, so they sit beside the inherited
        // BaseGroupModel fields in one JSON object.
        return ownerName;
    }

    /**
     * Set 群主名称.
     *
     * @param ownerName 群主名称
     */
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * Get 群主账号类型.
     *
     * @return 群主账号类型
     */
    public String getOwnerAuthAccountType() {
        // A plain String from type, not an enum, so any value the server sends is kept as is.
        return ownerAuthAccountType;
    }

    /**
     * Set 群主账号类型.
     *
     * @param ownerAuthAccountType 群主账号类型
     */
    public void setOwnerAuthAccountType(String ownerAuthAccountType) {
        this.ownerAuthAccountType = ownerAuthAccountType;
    }

    /**
     * Get 群主账号.
     *
     * @return 群主账号
     */
    public String getOwnerAuthAccount() {
        return ownerAuthAccount;
    }

    /**
     * Set 群主账号.
     *
     * @param ownerAuthAccount 群主账号
     */
    public void setOwnerAuthAccount(String ownerAuthAccount) {
        this.ownerAuthAccount = ownerAuthAccount;
    }

    /**
     * Get 群成员人数.
     *
     * @return 群成员人数
     */
    public int getMemberCount() {
        // A missing member_count key leaves 0.
        return memberCount;
    }

    /**
     * Set 群成员人数.
     *
     * @param memberCount 群成员人数
     */
    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }
}
