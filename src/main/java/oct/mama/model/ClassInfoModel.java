/*
 * Holds one class record decoded from JSON by Gson. Each field is bound to the snake_case key in
 * its SerializedName annotation, and the getters and setters only read and write those fields.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.ClassStatusType;

public class ClassInfoModel {
    /**
     * appliedNum, appliedNewerNum and appliedCommonerNum are three separate JSON values. Nothing
     * here computes one from the others or checks that they add up.
     */
    @SerializedName("applied_newer_num")
    private int appliedNewerNum;
    @SerializedName("applied_num")
    private int appliedNum;
    /**
     * applyTime is copied as-is from apply_time; this class does no unit or time-zone conversion.
     */
    @SerializedName("apply_time")
    private long applyTime;
    @SerializedName("creator_id")
    private String creatorId;
    @SerializedName("lecture_id")
    private int lectureId;
    /**
     * The JSON key is status, while the field and accessors are named statusType. The key string,
     * not the field name, is what must match the incoming JSON.
     */
    @SerializedName("status")
    private ClassStatusType statusType;
    @SerializedName("applied_commoner_num")
    private int appliedCommonerNum;

    public int getAppliedNewerNum() {
        return appliedNewerNum;
    }

    public void setAppliedNewerNum(int appliedNewerNum) {
        this.appliedNewerNum = appliedNewerNum;
    }

    public int getAppliedNum() {
        return appliedNum;
    }

    public void setAppliedNum(int appliedNum) {
        this.appliedNum = appliedNum;
    }

    public long getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(long applyTime) {
        this.applyTime = applyTime;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public ClassStatusType getStatusType() {
        return statusType;
    }

    public void setStatusType(ClassStatusType statusType) {
        this.statusType = statusType;
    }

    public int getAppliedCommonerNum() {
        return appliedCommonerNum;
    }

    public void setAppliedCommonerNum(int appliedCommonerNum) {
        this.appliedCommonerNum = appliedCommonerNum;
    }
}
