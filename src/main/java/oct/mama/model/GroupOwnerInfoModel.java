package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.Gender;

/**
 * Group & owner model.
 *
 */
public class GroupOwnerInfoModel {

    /**
     * 群主ID.
     */
    @SerializedName("group_owner")
    private int groupOwner;

    /**
     * 群名称.
     */
    @SerializedName("group_name")
    private String groupName;

    /**
     * 群的logo.
     */
    @SerializedName("group_avatar")
    private String groupAvatar;

    /**
     * 记名人确认来源名称.
     */
    @SerializedName("source_name")
    private String groupSourceName;

    /**
     * 群主名称.
     */
    @SerializedName("name")
    private String groupOwnerName;

    /**
     * 群主头像.
     */
    @SerializedName("avatar_url")
    private String groupOwnerAvatar;

    /**
     * 用户账号.
     */
    @SerializedName("account")
    private String groupOwnerAccount;

    /**
     * 宝宝性别.
     */
    @SerializedName("baby_gender")
    private Gender babyGender;

    /**
     * 宝宝出生日期.
     */
    @SerializedName("baby_birth")
    private long babyBirth;

    /**
     * 群成员人数.
     */
    @SerializedName("member_count")
    private int memberCount;

    /**
     * 用户等级.
     */
    @SerializedName("user_level")
    private int userLevel;

    /**
     * 用户是否为群组记名人.
     */
    @SerializedName("is_ident_group")
    private boolean isIdentGroup;

    /**
     * 记名人用户Id.
     */
    @SerializedName("user_id")
    private int userId;

    /**
     * Get 用户等级.
     *
     * @return 用户等级
     */
    public int getUserLevel() {
        return userLevel;
    }

    /**
     * Set 用户等级.
     *
     * @param userLevel 用户等级
     */
    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    /**
     * Get 群组群主ID.
     *
     * @return 群组群主ID.
     */
    public int getGroupOwner() {
        // An int id from group_owner; the owner's display name is held in groupOwnerName instead.
        return groupOwner;
    }

    /**
     * Set 群组群主Id.
     *
     * @param groupOwner 群组群主Id
     */
    public void setGroupOwner(int groupOwner) {
        this.groupOwner = groupOwner;
    }

    /**
     * Get 群组名称.
     *
     * @return 群组名称
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * Set 群组名称.
     *
     * @param groupName 群组名称
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Get 群组logo.
     *
     * @return 群组logo
     */
    public String getGroupAvatar() {
        return groupAvatar;
    }

    /**
     * Set 群组logo.
     *
     * @param groupAvatar 群组logo
     */
    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    /**
     * Get 记名人确认来源名称.
     *
     * @return 记名人确认来源名称
     */
    public String getGroupSourceName() {
        // Read from source_name, not a group_source_name key.
        return groupSourceName;
    }

    /**
     * Set 记名人确认来源名称.
     *
     * @param groupSourceName 记名人确认来源名称
     */
    public void setGroupSourceName(String groupSourceName) {
        this.groupSourceName = groupSourceName;
    }

    /**
     * Get 群主名称.
     *
     * @return 群主名称
     */
    public String getGroupOwnerName() {
        // Read from the plain name key, not a group_owner_name key.
        return groupOwnerName;
    }

    /**
     * Set 群主名称.
     *
     * @param groupOwnerName 群主名称
     */
    public void setGroupOwnerName(String groupOwnerName) {
        this.groupOwnerName = groupOwnerName;
    }

    /**
     * Get 群主头像.
     *
     * @return 群主头像
     */
    public String getGroupOwnerAvatar() {
        // Read from avatar_url, while the group's own logo comes from group_avatar.
        return groupOwnerAvatar;
    }

    /**
     * Set 群主头像.
     *
     * @param groupOwnerAvatar 群主头像
     */
    public void setGroupOwnerAvatar(String groupOwnerAvatar) {
        this.groupOwnerAvatar = groupOwnerAvatar;
    }

    /**
     * Get 宝宝性别.
     *
     * @return 宝宝性别
     */
    public Gender getBabyGender() {
        return babyGender;
    }

    /**
     * Set 宝宝性别.
     *
     * @param babyGender 宝宝性别
     */
    public void setBabyGender(Gender babyGender) {
        this.babyGender = babyGender;
    }

    /**
     * Get 宝宝出生日期.
     *
     * @return 宝宝出生日期
     */
    public long getBabyBirth() {
        // A raw long in whatever unit baby_birth carries; a missing key leaves 0.
        return babyBirth;
    }

    /**
     * Set 宝宝出生日期.
     *
     * @param babyBirth 宝宝出生日期
     */
    public void setBabyBirth(long babyBirth) {
        this.babyBirth = babyBirth;
    }

    /**
     * Get 群成员人数.
     *
     * @return 群成员人数
     */
    public int getMemberCount() {
        // From member_count as sent; it is not counted from any member list here.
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

    /**
     * Get 群组用户账号.
     *
     * @return 群组用户账号
     */
    public String getGroupOwnerAccount() {
        // Read from the account key.
        return groupOwnerAccount;
    }

    /**
     * Set 群组用户账号.
     *
     * @param groupOwnerAccount 群组用户账号
     */
    public void setGroupOwnerAccount(String groupOwnerAccount) {
        this.groupOwnerAccount = groupOwnerAccount;
    }

    /**
     * Judge if is ident group.
     *
     * @return if is ident group.
     */
    public boolean isIdentGroup() {
        // Backed by is_ident_group; false when the key is missing.
        return isIdentGroup;
    }

    /**
     * Set if is ident group.
     *
     * @param identGroup is ident group or not
     */
    public void setIdentGroup(boolean identGroup) {
        isIdentGroup = identGroup;
    }

    /**
     * Get 记名人用户Id.
     *
     * @return 记名人用户Id
     */
    public int getUserId() {
        // The 记名人 id from user_id, set independently of groupOwner; nothing here ties the two
        // together.
        return userId;
    }

    /**
     * Set 记名人用户Id.
     *
     * @param userId 记名人用户Id
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }
}
