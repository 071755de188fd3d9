/*
 * Describes a live evaluation as read from JSON: its id, title, live start and end times, a joined
 * count and a list of joined names.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LatestLivingEvaluateModel {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    /**
     * Start and end are longs kept as sent; no unit is applied, and nothing ensures that end comes
     * after start.
     */
    @SerializedName("live_start_time")
    private long liveStartTime;

    @SerializedName("live_end_time")
    private long liveEndTime;

    /**
     * Comes from its own key rather than from the size of joined_name. The two can differ, so code
     * that shows the count should read this field.
     */
    @SerializedName("joined_count")
    private int joinedCount;

    /**
     * Null, not empty, when the joined_name key is missing.
     */
    @SerializedName("joined_name")
    private List<String> joinedName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public int getJoinedCount() {
        return joinedCount;
    }

    public void setJoinedCount(int joinedCount) {
        this.joinedCount = joinedCount;
    }

    public List<String> getJoinedName() {
        return joinedName;
    }

    public void setJoinedName(List<String> joinedName) {
        this.joinedName = joinedName;
    }
}
