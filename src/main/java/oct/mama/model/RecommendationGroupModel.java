/*
 * Holds one recommended group as Gson reads it from JSON. Gson fills each private field by
 * reflection from the key named in its @SerializedName, and the getters and setters only read and
 * write those fields, with no checks. Keys absent from the JSON leave the int fields at 0 and the
 * string fields null, so callers should treat 0 and null as not sent.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class RecommendationGroupModel {

    /**
     * Gson maps the JSON key "id" onto groupId, so code that builds or reads this JSON by hand
     * must use "id", not the field name.
     */
    @SerializedName("id")
    private int groupId;

    @SerializedName("group_name")
    private String groupName;

    /**
     * The owner's numeric value comes from "group_owner", and the owner's display name arrives
     * separately in "group_owner_name"; nothing here keeps the two consistent.
     */
    @SerializedName("group_owner")
    private int groupOwnerId;

    @SerializedName("group_avatar")
    private String groupAvatar;

    @SerializedName("description")
    private String description;

    @SerializedName("short_description")
    private String shortDescription;

    @SerializedName("source_name")
    private String sourceName;

    @SerializedName("wechat_group_name")
    private String wechatGroupName;

    @SerializedName("wechat_group_qrcode")
    private String wechatGroupQrcode;

    @SerializedName("contact_name")
    private String contactName;

    /**
     * Both counts are ints copied straight from the JSON number; no accessor checks that they are
     * non-negative or related to each other.
     */
    @SerializedName("contact_join_number")
    private int contactJoinNumber;

    @SerializedName("member_count")
    private int memberCount;

    @SerializedName("group_owner_name")
    private String groupOwnerName;

    /**
     * Getters return the field as stored, so an object built with new and never filled answers 0
     * here and null from the string getters.
     */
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
