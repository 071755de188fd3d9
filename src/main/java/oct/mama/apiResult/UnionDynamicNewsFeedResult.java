/*
 * Carries news feed reminder state: two long timestamps, one global and one for the group, plus
 * the reminder model. The times are stored exactly as the JSON gives them, with no unit
 * conversion, and a missing key leaves 0.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.model.UnionDynamicNewsFeedModel;

public class UnionDynamicNewsFeedResult extends GenericResult {

    @SerializedName("global_last_time")
    private long globalLastTime;

    @SerializedName("group_last_time")
    private long groupLastTime;

    /**
     * The reminder uses the same UnionDynamicNewsFeedModel type that the list replies hold under
     * "news_feed".
     */
    @SerializedName("remind_info")
    private UnionDynamicNewsFeedModel remindInfo;

    public UnionDynamicNewsFeedResult() {

    }

    public long getGlobalLastTime() {
        return globalLastTime;
    }

    public void setGlobalLastTime(long globalLastTime) {
        this.globalLastTime = globalLastTime;
    }

    public long getGroupLastTime() {
        return groupLastTime;
    }

    public void setGroupLastTime(long groupLastTime) {
        this.groupLastTime = groupLastTime;
    }

    public UnionDynamicNewsFeedModel getRemindInfo() {
        return remindInfo;
    }

    public void setRemindInfo(UnionDynamicNewsFeedModel remindInfo) {
        this.remindInfo = remindInfo;
    }
}
