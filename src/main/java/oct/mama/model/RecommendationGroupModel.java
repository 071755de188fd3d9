package oct.mama.model;

import com.google.gson.a.c;

/**
 * Every setter stores its argument unchecked, so ids and counts stay 0 and strings stay null until
 * set.
 */
public class RecommendationGroupModel {

    /**
     * The field is groupId, but its annotation string is "id". A search for either name finds only
     * one of them.
     */
    @c(a = "id")
    private int groupId;

    @c(a = "group_name")
    private String groupName;

    /**
     * groupOwnerId and groupOwnerName have separate setters, and nothing here keeps them in step.
     */
    @c(a = "group_owner")
    private int groupOwnerId;

    @c(a = "group_avatar")
    private String groupAvatar;

    @c(a = "description")
    private String description;

    @c(a = "short_description")
    private String shortDescription;

    @c(a = "source_name")
    private String sourceName;

    @c(a = "wechat_group_name")
    private String wechatGroupName;

    @c(a = "wechat_group_qrcode")
    private String wechatGroupQrcode;

    @c(a = "contact_name")
    private String contactName;

    @c(a = "contact_join_number")
    private int contactJoinNumber;

    /**
     * memberCount and contactJoinNumber are ints with no range check, so negative values pass
     * through unchanged.
     */
    @c(a = "member_count")
    private int memberCount;

    @c(a = "group_owner_name")
    private String groupOwnerName;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupOwnerId() {
        return groupOwnerId;
    }

    public void setGroupOwnerId(int groupOwnerId) {
        this.groupOwnerId = groupOwnerId;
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

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getWechatGroupName() {
        return wechatGroupName;
    }

    public void setWechatGroupName(String wechatGroupName) {
        this.wechatGroupName = wechatGroupName;
    }

    public String getWechatGroupQrcode() {
        return wechatGroupQrcode;
    }

    public void setWechatGroupQrcode(String wechatGroupQrcode) {
        this.wechatGroupQrcode = wechatGroupQrcode;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public int getContactJoinNumber() {
        return contactJoinNumber;
    }

    public void setContactJoinNumber(int contactJoinNumber) {
        this.contactJoinNumber = contactJoinNumber;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getGroupOwnerName() {
        return groupOwnerName;
    }

    public void setGroupOwnerName(String groupOwnerName) {
        this.groupOwnerName = groupOwnerName;
    }
}
