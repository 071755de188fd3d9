/*
 * Holds one page of user notifications from "ntfs" and the "more" flag.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.UserNotificationModel;

public class RemindPageResult
    extends GenericResult {

  /**
   * Primitive, unlike the boxed flag in NoticeResult, so a missing "more" gives false instead of
   * null.
   */
  @SerializedName("more")
  private boolean hasMore;
  @SerializedName("ntfs")
  private List<UserNotificationModel> reminds;

  public boolean getHasMore() {
    return hasMore;
  }

  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
  }

  public List<UserNotificationModel> getReminds() {
    return reminds;
  }

  public void setReminds(List<UserNotificationModel> reminds) {
    this.reminds = reminds;
  }
}
