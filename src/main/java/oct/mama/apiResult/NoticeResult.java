/*
 * Holds one page of push notifications from the "ntfs" key and a "more" flag, filled by Gson.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.PushNotificationModel;

public class NoticeResult
    extends GenericResult {

  /**
   * A boxed Boolean, so it is null when "more" is absent and unboxing it in a condition throws
   * NullPointerException.
   */
  @SerializedName("more")
  private Boolean hasMore;
  @SerializedName("ntfs")
  private List<PushNotificationModel> notifications;

  public Boolean getHasMore() {
    return hasMore;
  }

  public void setHasMore(Boolean hasMore) {
    this.hasMore = hasMore;
  }

  public List<PushNotificationModel> getNotifications() {
    return notifications;
  }

  public void setNotifications(List<PushNotificationModel> notifications) {
    this.notifications = notifications;
  }
}
