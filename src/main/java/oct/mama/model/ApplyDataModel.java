/*
 * Gson-mapped data for one application period: an EvaluateStatus, start and close times, a link
 * and a banner address. It also carries a local update flag with no JSON key. Accessors only store
 * and return values.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.EvaluateStatus;

public class ApplyDataModel {
    @SerializedName("evaluate_status")
    EvaluateStatus evaluateStatus;
    @SerializedName("start_time")
    long startTime;
    /**
     * The JSON key close_time is read into endTime and exposed as getEndTime, so the key and the
     * accessor names differ.
     */
    @SerializedName("close_time")
    long endTime;
    String link;
    //活动横幅图片地址
    @SerializedName("flash_sale_banner")
    String flashSaleBanner;

    //是否需要更新时间的本地标记，默认为false
    boolean isNeedUpdateTime = false;

    public EvaluateStatus getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(EvaluateStatus evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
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

    public String getFlashSaleBanner() {
        return flashSaleBanner;
    }

    public void setFlashSaleBanner(String flashSaleBanner) {
        this.flashSaleBanner = flashSaleBanner;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Starts false on construction, and setNeedUpdateTime is its only setter.
     */
    public boolean isNeedUpdateTime() {
        return isNeedUpdateTime;
    }

    public void setNeedUpdateTime(boolean isNeedUpdateTime) {
        this.isNeedUpdateTime = isNeedUpdateTime;
    }
}
