package oct.mama.apiResult;

import com.google.gson.a.c;

import java.util.List;

import oct.mama.model.InviteMemberModel;
import oct.mama.model.UserOwnGroupInfoModel;

/**
 * Response for the invite list page. The primitive fields hasMore, total and expireDays read false
 * or 0 when never set. Object and list fields stay null, so check them before use.
 */
public class InviteListResult
    extends GenericResult {

  @c(a = "more")
  private boolean hasMore;
  @c(a = "member_list")
  private List<InviteMemberModel> inviteMembers;
  @c(a = "total")
  private int total;
  @c(a = "valid_days")
  private int expireDays;
  @c(a = "inviteCode")
  private String inviteCode;
  @c(a = "group_info")
  private UserOwnGroupInfoModel groupInfo;
  @c(a = "shareInviteUrl")
  private String shareInviteUrl;
  @c(a = "qrcode")
  private String qrCode;
  @c(a="shareUrl")
  private String shareUrl;

  /**
   * Returns the stored list itself, not a copy, or null when unset.
   */
  public List<InviteMemberModel> getInviteMembers() {
    return inviteMembers;
  }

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

  public UserOwnGroupInfoModel getGroupInfo() {
    return groupInfo;
  }

  public void setGroupInfo(UserOwnGroupInfoModel groupInfo) {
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
