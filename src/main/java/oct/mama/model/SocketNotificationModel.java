/*
 * Carries one notification pushed over a socket, as read by Gson. The fields have package access,
 * so classes in oct.mama.model can read them without the accessors.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class SocketNotificationModel {

    String title;
    String content;
    String vp;
    /**
     * The key is "timeline" in lower case, while the field and its accessors use timeLine.
     */
    @SerializedName("timeline")
    long timeLine;
    @SerializedName("ntf_type")
    String ntfType;
    @SerializedName("push_type")
    String pushType;
    @SerializedName("evaluate_id")
    int evaluateId;
    @SerializedName("start_time")
    long startTime;
    @SerializedName("end_time")
    long endTime;
    /**
     * Array read from "left_packets"; it is null when the key is absent.
     */
    @SerializedName("left_packets")
    int[] leftPackets;

    public String getNtfType() {
        return ntfType;
    }

    public void setNtfType(String ntfType) {
        this.ntfType = ntfType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVp() {
        return vp;
    }

    public void setVp(String vp) {
        this.vp = vp;
    }

    public long getTimeLine() {
        return timeLine;
    }

    public void setTimeLine(long timeLine) {
        this.timeLine = timeLine;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public int getEvaluateId() {
        return evaluateId;
    }

    public void setEvaluateId(int evaluateId) {
        this.evaluateId = evaluateId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the stored array itself, not a copy, so writes through the result change this
     * object.
     */
    public int[] getLeftPackets() {
        return leftPackets;
    }

    /**
     * Stores the caller's array reference, so later changes to that array show up here.
     */
    public void setLeftPackets(int[] leftPackets) {
        this.leftPackets = leftPackets;
    }
}
