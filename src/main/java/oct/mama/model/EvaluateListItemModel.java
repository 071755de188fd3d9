/*
 * Holds one entry of an evaluation list as Gson builds it from JSON. Each annotated field is
 * filled from the key named in its @SerializedName. The four unannotated fields (id, description,
 * title, quantity) are matched by their own field names. Gson writes the fields directly and does
 * not call the setters, so the accessors only serve code that reads or edits an entry after
 * parsing. A key missing from the JSON leaves a number at 0, a boolean false, and a String or enum
 * null.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.ActivityStatus;
import oct.mama.dataType.EvaluateRequestStatus;

public class EvaluateListItemModel
{
    /**
     * Read from the JSON key "id" because it has no annotation. It is kept apart from evaluateId
     * and userId, which come from their own keys.
     */
    private int id;
    @SerializedName("evaluate_id")
    private int evaluateId;
    @SerializedName("user_id")
    private int userId;
    private String description;
    /**
     * Like processTime, purchaseDeadLine, startTime, closeTime, liveStartTime and liveEndTime,
     * this is a long stored exactly as sent. The class does no unit or time-zone conversion, so
     * any formatting belongs to the caller.
     */
    @SerializedName("request_time")
    private long requestTime;
    /**
     * Filled from the "status" string by Gson's enum handling. An absent key leaves it null, and
     * so does a value that names no EvaluateRequestStatus constant.
     */
    @SerializedName("status")
    private EvaluateRequestStatus status;
    /**
     * Read from "report_submitted". The field keeps its is-prefix, so the accessors are
     * isReportSubmitted and setReportSubmitted.
     */
    @SerializedName("report_submitted")
    private boolean isReportSubmitted;
    @SerializedName("process_result")
    private String processResult;
    @SerializedName("process_time")
    private long processTime;
    /**
     * Read from "purchase_deadline", but the accessors spell the name DeadLine.
     */
    @SerializedName("purchase_deadline")
    private long purchaseDeadLine;
    @SerializedName("article_id")
    private int articleId;
    private String title;
    /**
     * A second enum, independent of status. Gson fills each from its own key, and nothing here
     * derives one from the other or keeps them consistent.
     */
    @SerializedName("activity_status")
    private ActivityStatus activityStatus;
    private int quantity;
    @SerializedName("banner_uuid")
    private String bannerUuid;
    @SerializedName("picture_uuid")
    private String pictureUuid;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("close_time")
    private long closeTime;
    /**
     * A plain String, not an enum, so any value in the JSON is kept as is.
     */
    @SerializedName("evaluate_type")
    private String evaluateType;
    @SerializedName("live_start_time")
    private long liveStartTime;
    @SerializedName("live_end_time")
    private long liveEndTime;
    @SerializedName("evaluate_version")
    private int evaluateVersion;
    /**
     * Like liveDiscussionId below, this is null when the entry has no such key.
     */
    @SerializedName("live_im_id")
    private String liveIMId;
    @SerializedName("live_discussion_id")
    private String liveDiscussionId;
    @SerializedName("applied_num")
    private int appliedNum;
    @SerializedName("is_purchased")
    private boolean isPurchased;
    /**
     * Held as a float, so a JSON price of 19.9 is stored as about 19.899999. Round it when
     * formatting, and don't compare it for exact equality.
     */
    @SerializedName("evaluate_product_price")
    private float evaluateProductPrice;
    @SerializedName("evaluate_product_num")
    private int evaluateProductNum;
    @SerializedName("evaluate_product_id")
    private int evaluateProductId;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getEvaluateId()
    {
        return evaluateId;
    }

    public void setEvaluateId(int evaluateId)
    {
        this.evaluateId = evaluateId;
    }

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public long getRequestTime()
    {
        return requestTime;
    }

    public void setRequestTime(long requestTime)
    {
        this.requestTime = requestTime;
    }

    /**
     * May return null. A switch on a null enum throws NullPointerException, so check for null
     * before switching.
     */
    public EvaluateRequestStatus getStatus()
    {
        return status;
    }

    public void setStatus(EvaluateRequestStatus status)
    {
        this.status = status;
    }

    /**
     * Returns false both when the server sent false and when the key was missing. The primitive
     * field cannot tell these two cases apart.
     */
    public boolean isReportSubmitted()
    {
        return isReportSubmitted;
    }

    public void setReportSubmitted(boolean reportSubmitted)
    {
        isReportSubmitted = reportSubmitted;
    }

    public String getProcessResult()
    {
        return processResult;
    }

    public void setProcessResult(String processResult)
    {
        this.processResult = processResult;
    }

    public long getProcessTime()
    {
        return processTime;
    }

    public void setProcessTime(long processTime)
    {
        this.processTime = processTime;
    }

    public long getPurchaseDeadLine()
    {
        return purchaseDeadLine;
    }

    public void setPurchaseDeadLine(long purchaseDeadLine)
    {
        this.purchaseDeadLine = purchaseDeadLine;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public ActivityStatus getActivityStatus()
    {
        return activityStatus;
    }

    public void setActivityStatus(ActivityStatus activityStatus)
    {
        this.activityStatus = activityStatus;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public String getBannerUuid()
    {
        return bannerUuid;
    }

    public void setBannerUuid(String bannerUuid)
    {
        this.bannerUuid = bannerUuid;
    }

    public String getPictureUuid()
    {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid)
    {
        this.pictureUuid = pictureUuid;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public long getCloseTime()
    {
        return closeTime;
    }

    public void setCloseTime(long closeTime)
    {
        this.closeTime = closeTime;
    }

    public String getEvaluateType()
    {
        return evaluateType;
    }

    public void setEvaluateType(String evaluateType)
    {
        this.evaluateType = evaluateType;
    }

    public long getLiveStartTime()
    {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime)
    {
        this.liveStartTime = liveStartTime;
    }

    public long getLiveEndTime()
    {
        return liveEndTime;
    }

    public void setLiveEndTime(long liveEndTime)
    {
        this.liveEndTime = liveEndTime;
    }

    public int getEvaluateVersion()
    {
        return evaluateVersion;
    }

    public void setEvaluateVersion(int evaluateVersion)
    {
        this.evaluateVersion = evaluateVersion;
    }

    public String getLiveIMId()
    {
        return liveIMId;
    }

    public void setLiveIMId(String liveIMId)
    {
        this.liveIMId = liveIMId;
    }

    public String getLiveDiscussionId()
    {
        return liveDiscussionId;
    }

    public void setLiveDiscussionId(String liveDiscussionId)
    {
        this.liveDiscussionId = liveDiscussionId;
    }

    public int getAppliedNum()
    {
        return appliedNum;
    }

    public void setAppliedNum(int appliedNum)
    {
        this.appliedNum = appliedNum;
    }

    /**
     * As with isReportSubmitted, false covers both an explicit false and an absent "is_purchased"
     * key.
     */
    public boolean isPurchased()
    {
        return isPurchased;
    }

    public void setPurchased(boolean purchased)
    {
        isPurchased = purchased;
    }

    public float getEvaluateProductPrice()
    {
        return evaluateProductPrice;
    }

    public void setEvaluateProductPrice(float evaluateProductPrice)
    {
        this.evaluateProductPrice = evaluateProductPrice;
    }

    public int getEvaluateProductNum()
    {
        return evaluateProductNum;
    }

    public void setEvaluateProductNum(int evaluateProductNum)
    {
        this.evaluateProductNum = evaluateProductNum;
    }

    public int getArticleId()
    {
        return articleId;
    }

    public void setArticleId(int articleId)
    {
        this.articleId = articleId;
    }

    public int getEvaluateProductId()
    {
        return evaluateProductId;
    }

    public void setEvaluateProductId(int evaluateProductId)
    {
        this.evaluateProductId = evaluateProductId;
    }
}
