/*
 * Invitation details for a community: the user's relation to it, an invite code, two share links,
 * a QR code address and the community info. Most keys here are camelCase (inviteCode,
 * shareInviteUrl, shareUrl), while type, qrcode and group_info follow other spellings. Each field
 * therefore carries an explicit SerializedName, and a plain getter and setter pair exposes it.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.UserGroupRelation;
import oct.mama.model.RecommendationGroupModel;

public class InviteInfoResult extends GenericResult {
    @SerializedName("type")
    private UserGroupRelation userGroupRelation; // 用户的身份，如果是游客，不返回邮箱成员。
    @SerializedName("inviteCode")
    private String inviteCode; // 邀请码
    @SerializedName("shareInviteUrl")
    private String shareInviteUrl; // 微信/QQ分享地址
    @SerializedName("shareUrl")
    private String shareUrl; // 通用分享地址，用于邮件、短信、除微信朋友圈以外的其他分享渠道
    /**
     * The key qrcode fills qrCodeUrl. The value is a string address to load, not image data.
     */
    @SerializedName("qrcode")
    private String qrCodeUrl; // 二维码图片
    /**
     * Uses RecommendationGroupModel, not the BaseGroupModel that GroupSearchResult keeps under the same
     * group_info name.
     */
    @SerializedName("group_info")
    private RecommendationGroupModel groupInfo; // 用户拥有社区信息

    /**
     * The getters and setters that follow hand the stored references straight through, with no
     * checking or copying.
     */
    public UserGroupRelation getUserGroupRelation() {
        return userGroupRelation;
    }

    public void setUserGroupRelation(UserGroupRelation userGroupRelation) {
        this.userGroupRelation = userGroupRelation;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getShareInviteUrl() {
        return shareInviteUrl;
    }

    public void setShareInviteUrl(String shareInviteUrl) {
        this.shareInviteUrl = shareInviteUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public RecommendationGroupModel getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(RecommendationGroupModel groupInfo) {
        this.groupInfo = groupInfo;
    }
}
