package oct.mama.apiResult;

import com.google.gson.a.c;

import java.util.List;

import oct.mama.model.UserNotificationModel;

/**
 * Paged reminders. Unlike NoticeResult, hasMore here is a primitive boolean, so it reads false
 * when unset.
 */
public class RemindPageResult
    extends GenericResult {

  @c(a = "more")
  private boolean hasMore;
  @c(a = "ntfs")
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
