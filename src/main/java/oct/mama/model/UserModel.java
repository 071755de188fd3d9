/*
 * Carries a full user account record mapped to JSON keys through Gson's @SerializedName. It adds
 * account, contact, identity-card, baby and moderation fields to those it inherits from
 * JoinUserInfoModel. Gson sets the fields directly by reflection, so the setters serve only code
 * that builds or edits a record. Absent keys leave 0, false or null. The time-like values are held
 * as long counts whose unit is not fixed here.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.Gender;
import oct.mama.dataType.UserStatus;

public class UserModel extends JoinUserInfoModel {

    @SerializedName("user_name")
    private String userName;

    @SerializedName("user_pwd")
    private String userPassword;

    /**
     * The getter is named getIsVerified rather than isVerified, so bean-style introspection sees a
     * property called isVerified instead of verified.
     */
    @SerializedName("is_verified")
    private boolean isVerified;

    @SerializedName("avatar_url")
    private String avatarUrl;

    @SerializedName("name")
    private String name;

    @SerializedName("role")
    private String role;

    @SerializedName("mobile_phone")
    private String mobilePhone;

    @SerializedName("member_credit")
    private int memberCredit;

    /**
     * push_notification_timeline and the other long fields read as 0 when their key is absent,
     * which cannot be told apart from a value of 0 that was actually sent.
     */
    @SerializedName("push_notification_timeline")
    private long pushNotificationTimeline;

    @SerializedName("register_time")
    private long registerTime;

    /**
     * Unlike the other keys this one is camel-case, so the JSON must spell it memberLevel exactly.
     * A key member_level would be ignored by Gson and leave the field null.
     */
    @SerializedName("memberLevel")
    private String memberLevel;

    @SerializedName("status")
    private UserStatus userStatus;

    @SerializedName("last_update_by")
    private int lastUpdateBy;

    /**
     * gender and baby_gender share the Gender type, so both keys must carry values that Gender
     * accepts. Each is null when its key is absent.
     */
    @SerializedName("gender")
    private Gender gender;

    /**
     * virtual_user is a primitive boolean, so a missing key and an explicit false both read as
     * false. The get-prefixed getter makes the bean property virtualUser.
     */
    @SerializedName("virtual_user")
    private boolean virtualUser;

    @SerializedName("wechat_group_id")
    private int wechatGroupId;

    @SerializedName("baby_gender")
    private Gender babyGender;

    @SerializedName("baby_birth")
    private long babyBirth;

    @SerializedName("invited_by")
    private int invitedBy;

    @SerializedName("email")
    private String email;

    /**
     * The identity-card fields are nullable Strings with no format check here. idcard_number is
     * text, not a number, so leading zeros or letters are kept exactly as sent.
     */
    @SerializedName("idcard_number")
    private String idCardNumber;

    @SerializedName("idcard_name")
    private String idCardName;

    /**
     * forbid_speech_end is a long like the other time-like fields. Comparing it with a current
     * time is left to callers, since the model holds no logic.
     */
    @SerializedName("forbid_speech_end")
    private long forbidSpeechEnd;

    /**
     * The accessors below only read or replace fields; none of them checks its argument.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public boolean getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public int getMemberCredit() {
        return memberCredit;
    }

    public void setMemberCredit(int memberCredit) {
        this.memberCredit = memberCredit;
    }

    public long getPushNotificationTimeline() {
        return pushNotificationTimeline;
    }

    public void setPushNotificationTimeline(long pushNotificationTimeline) {
        this.pushNotificationTimeline = pushNotificationTimeline;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public int getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(int lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public boolean getVirtualUser() {
        return virtualUser;
    }

    public void setVirtualUser(boolean virtualUser) {
        this.virtualUser = virtualUser;
    }

    public int getWechatGroupId() {
        return wechatGroupId;
    }

    public void setWechatGroupId(int wechatGroupId) {
        this.wechatGroupId = wechatGroupId;
    }

    public Gender getBabyGender() {
        return babyGender;
    }

    public void setBabyGender(Gender babyGender) {
        this.babyGender = babyGender;
    }

    public long getBabyBirth() {
        return babyBirth;
    }

    public void setBabyBirth(long babyBirth) {
        this.babyBirth = babyBirth;
    }

    public int getInvitedBy() {
        return invitedBy;
    }

    public void setInvitedBy(int invitedBy) {
        this.invitedBy = invitedBy;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getIdCardName() {
        return idCardName;
    }

    public void setIdCardName(String idCardName) {
        this.idCardName = idCardName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public long getForbidSpeechEnd() {
        return forbidSpeechEnd;
    }

    public void setForbidSpeechEnd(long forbidSpeechEnd) {
        this.forbidSpeechEnd = forbidSpeechEnd;
    }
}
