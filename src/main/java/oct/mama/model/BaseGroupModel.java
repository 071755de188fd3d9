/*
 * Holds the basic fields of a group as read through Gson's @SerializedName keys, with a plain
 * getter and setter for each field. Values are stored as received: ids and the by/owner fields as
 * int, times as long, status as the GroupStatus enum, profitShare as boolean and the rest as
 * Strings. Nothing is validated or derived, and absent keys keep the Java defaults.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.GroupStatus;

/**
 * 群的最基本信息实体类
 */

public class BaseGroupModel {

    /**
     * Request, approval and last update are each stored as an int "by" value paired with a long
     * time.
     */
    @SerializedName("approve_time")
    private long approveTime;
    @SerializedName("approved_by")
    private int approvedBy;
    @SerializedName("description")
    private String description;
    @SerializedName("group_avatar")
    private String groupAvatar;
    @SerializedName("group_name")
    private String groupName;
    /**
     * groupOwner and operatorOwner are separate int fields, and nothing here ties one to the
     * other.
     */
    @SerializedName("group_owner")
    private int groupOwner;
    @SerializedName("id")
    private int id;
    @SerializedName("last_update_by")
    private int lastUpdateBy;
    @SerializedName("last_update_time")
    private long lastUpdateTime;
    /**
     * member_scale is a String, not a number, so any arithmetic on it needs parsing first.
     */
    @SerializedName("member_scale")
    private String memberScale;
    @SerializedName("qq_group")
    private String qqGroup;
    @SerializedName("request_time")
    private long requestTime;
    @SerializedName("requested_by")
    private int requestedBy;
    @SerializedName("short_description")
    private String shortDescription;
    /**
     * A status that matches no GroupStatus constant parses to null, so callers comparing status
     * must allow for null.
     */
    @SerializedName("status")
    private GroupStatus status;
    /**
     * wechatGroupId, wechatGroupName and wechatGroupQrCode come from separate keys and are not
     * checked against each other.
     */
    @SerializedName("wechat_group_id")
    private int wechatGroupId;
    @SerializedName("profit_share")
    private boolean profitShare;
    @SerializedName("operator_owner")
    private int operatorOwner;
    /**
     * The key wechat_group_qrcode maps to wechatGroupQrCode, so its casing differs from the
     * field's.
     */
    @SerializedName("wechat_group_qrcode")
    private String wechatGroupQrCode;
    @SerializedName("wechat_group_name")
    private String wechatGroupName;
    @SerializedName("source_name")
    private String sourceName;

    /**
     * id is 0 when the key is absent, as is every int field here.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(int groupOwner) {
        this.groupOwner = groupOwner;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    /**
     * The parameter avatar_url is only a name; the value goes into groupAvatar, whose JSON key is
     * group_avatar.
     */
    public void setGroupAvatar(String avatar_url) {
        this.groupAvatar = avatar_url;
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

    public String getMemberScale() {
        return memberScale;
    }

    public void setMemberScale(String memberScale) {
        this.memberScale = memberScale;
    }

    /**
     * May return null when the key was absent or unrecognised.
     */
    public GroupStatus getStatus() {
        return status;
    }

    public void setStatus(GroupStatus status) {
        this.status = status;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public int getRequestedBy() {
        return requestedBy;
    }

    public void setRequestedBy(int requestedBy) {
        this.requestedBy = requestedBy;
    }

    public long getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(long approveTime) {
        this.approveTime = approveTime;
    }

    public int getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(int approvedBy) {
        this.approvedBy = approvedBy;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(int lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public int getWechatGroupId() {
        return wechatGroupId;
    }

    public void setWechatGroupId(int wechatGroupId) {
        this.wechatGroupId = wechatGroupId;
    }

    public int getOperatorOwner() {
        return operatorOwner;
    }

    public void setOperatorOwner(int operatorOwner) {
        this.operatorOwner = operatorOwner;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getQqGroup() {
        return qqGroup;
    }

    public void setQqGroup(String qqGroup) {
        this.qqGroup = qqGroup;
    }

    /**
     * This boolean accessor is named getProfitShare, not isProfitShare, so call sites must use
     * that name.
     */
    public boolean getProfitShare() {
        return profitShare;
    }

    public void setProfitShare(boolean profitShare) {
        this.profitShare = profitShare;
    }

    public String getWechatGroupName() {
        return wechatGroupName;
    }

    public void setWechatGroupName(String wechatGroupName) {
        this.wechatGroupName = wechatGroupName;
    }

    public String getWechatGroupQrCode() {
        return wechatGroupQrCode;
    }

    public void setWechatGroupQrCode(String wechatGroupQrCode) {
        this.wechatGroupQrCode = wechatGroupQrCode;
    }
}
