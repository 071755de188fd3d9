/*
 * Carries one evaluate entry parsed by Gson: an id, a banner uuid, three long timestamps, a title,
 * an EvaluateStatus and a quantity, each set from its annotated JSON key. The accessors are plain
 * gets and sets with no range checks, so an end time earlier than the start is stored as given.
 * Missing keys leave 0 or null.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.EvaluateStatus;

public class LastestEvaluateModel {
    @SerializedName("id")
    private int id;

    @SerializedName("banner_uuid")
    private String bannerUuid;

    @SerializedName("live_start_time")
    private long liveStartTime;

    @SerializedName("live_end_time")
    private long liveEndTime;

    /**
     * Read from continue_time_stamp. Like the other times it is a long and reads 0 when absent.
     */
    @SerializedName("continue_time_stamp")
    private long continueTimeStamp;

    @SerializedName("title")
    private String title;

    /**
     * Parsed into the EvaluateStatus enum. Under Gson's default enum handling, a value that
     * matches no constant leaves this field null.
     */
    @SerializedName("evaluate_status")
    private EvaluateStatus evaluateStatus;

    @SerializedName("quantity")//直播间人数
    private int quantity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBannerUuid() {
        return bannerUuid;
    }

    public void setBannerUuid(String bannerUuid) {
        this.bannerUuid = bannerUuid;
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

    public long getContinueTimeStamp() {
        return continueTimeStamp;
    }

    public void setContinueTimeStamp(long continueTimeStamp) {
        this.continueTimeStamp = continueTimeStamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public EvaluateStatus getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(EvaluateStatus evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
