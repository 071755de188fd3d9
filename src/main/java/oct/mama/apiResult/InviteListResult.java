/*
 * Holds the invite-list response that Gson fills from JSON, binding each field to the key in its
 * @SerializedName, so Java names can differ from payload keys ("more" fills hasMore, "member_list"
 * fills inviteMembers, "valid_days" fills expireDays). Keys absent from the payload leave the
 * object fields null and the int and boolean fields at 0 and false. The getters and setters only
 * read and write these fields, with no checks or copying.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.InviteMemberModel;
import oct.mama.model.RecommendationGroupModel;

public class InviteListResult
    extends GenericResult {

  /**
   * A primitive boolean, so a payload without "more" reads as false rather than null.
   */
  @SerializedName("more")
  private boolean hasMore;
  @SerializedName("member_list")
  private List<InviteMemberModel> inviteMembers;
  /**
   * Stays 0 when "total" is missing, which looks the same as a real total of zero.
   */
  @SerializedName("total")
  private int total;
  @SerializedName("valid_days")
  private int expireDays;
  @SerializedName("inviteCode")
  private String inviteCode;
  @SerializedName("group_info")
  private RecommendationGroupModel groupInfo;
  @SerializedName("shareInviteUrl")
  private String shareInviteUrl;
  @SerializedName("qrcode")
  private String qrCode;
  @SerializedName("shareUrl")
  private String shareUrl;

  public List<InviteMemberModel> getInviteMembers() {
    return inviteMembers;
  }

  /**
   * Stores the given list reference as is, so later changes to that list show through
   * getInviteMembers.
   */
  public void setInviteMembers(List<InviteMemberModel> inviteMembers) {
    this.inviteMembers = inviteMembers;
  }

  public boolean getHasMore() {
    return hasMore;
  }

  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
  }

  public int getTotal() {
    return total;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public int getExpireDays() {
    return expireDays;
  }

  public void setExpireDays(int expireDays) {
    this.expireDays = expireDays;
  }

  public String getInviteCode() {
    return inviteCode;
  }

  public void setInviteCode(String inviteCode) {
    this.inviteCode = inviteCode;
  }

  public RecommendationGroupModel getGroupInfo() {
    return groupInfo;
  }

  public void setGroupInfo(RecommendationGroupModel groupInfo) {
    this.groupInfo = groupInfo;
  }

  public String getShareInviteUrl() {
    return shareInviteUrl;
  }

  public void setShareInviteUrl(String shareInviteUrl) {
    this.shareInviteUrl = shareInviteUrl;
  }

  public String getQrCode() {
    return qrCode;
  }

  public void setQrCode(String qrCode) {
    this.qrCode = qrCode;
  }

  public String getShareUrl() {
    return shareUrl;
  }

  public void setShareUrl(String shareUrl) {
    this.shareUrl = shareUrl;
  }

}
