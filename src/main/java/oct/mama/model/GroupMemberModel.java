package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.Gender;

/**
 * Group member model.
 *
 */
public class GroupMemberModel {

    /**
     * 会员名称.
     */
    @SerializedName("user_name")
    private String userName;

    /**
     * 用户头像.
     */
    @SerializedName("avatar_url")
    private String avatarUrl;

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
     * 入群日期.
     */
    @SerializedName("process_time")
    private long joinTime;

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
     * 会员ID.
     */
    @SerializedName("user_id")
    private int userId;

    /**
     * Get 会员名称.
     *
     * @return 会员名称
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Set 会员名称.
     *
     * @param userName 会员名称
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Get 用户头像.
     *
     * @return 用户头像
     */
    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Set 用户头像.
     *
     * @param avatarUrl 用户头像
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Get 宝宝性别.
     *
     * @return 宝宝性别
     */
    public Gender getBabyGender() {
        // Null when baby_gender is absent or holds a name Gender does not declare.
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
        // A raw long in whatever unit the server sends; a missing key leaves 0.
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
     * Get 入群日期.
     *
     * @return 入群日期
     */
    public long getJoinTime() {
        // Filled from the process_time key, not a join_time key, so the getter name differs from
        // the server field.
        return joinTime;
    }

    /**
     * Set 入群日期.
     *
     * @param joinTime 入群日期
     */
    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    /**
     * Get 用户等级.
     *
     * @return 用户等级
     */
    public int getUserLevel() {
        // A missing user_level key gives 0.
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
     * Judge if is ident group.
     *
     * @return if is ident group.
     */
    public boolean isIdentGroup() {
        // Backed by the is_ident_group key; the setter takes the value without the is prefix.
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
     * Get 会员ID.
     *
     * @return 会员ID
     */
    public int getUserId() {
        // A missing user_id key gives 0.
        return userId;
    }

    /**
     * Set 会员ID.
     *
     * @param userId 会员ID
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }
}
