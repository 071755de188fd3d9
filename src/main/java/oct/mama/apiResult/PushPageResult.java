/*
 * Holds one page of push notifications and whether more can be fetched, read by Gson from the
 * "ntfs" and "more" keys.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.PushNotificationModel;

/**
 * API返回结果：消息推送文档列表
 */

public class PushPageResult extends GenericResult {
    @SerializedName("ntfs")
    private List<PushNotificationModel> notifications; // 消息Model的列表
    @SerializedName("more")
    private Boolean hasMore;         //能否获取更多的结果

    /**
     * Boxed Boolean: when "more" is missing it is null, not false, so unboxing it directly would
     * throw.
     */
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
