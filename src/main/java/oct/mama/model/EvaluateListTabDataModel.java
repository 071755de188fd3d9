/*
 * Carries one evaluation shown in a list tab, filled by Gson from the key in each @SerializedName.
 * The accessors only read and write the fields. A missing key leaves an int or long at 0, and a
 * String or the EvaluateStatus null.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.EvaluateStatus;

public class EvaluateListTabDataModel
{
    @SerializedName("evaluate_id")
    private int evaluateId;
    @SerializedName("picture_uuid")
    private String pictureUuid;
    @SerializedName("title")
    private String title;
    /**
     * quantity and approvedQuantity come from separate keys. The class neither computes nor checks
     * one against the other, so approvedQuantity holds whatever the server sends.
     */
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("people_count")
    private int peopleCount;
    /**
     * liveStartTime and startTime are separate longs from separate keys. Neither falls back to the
     * other when one is 0.
     */
    @SerializedName("live_start_time")
    private long liveStartTime;
    @SerializedName("approved_quantity")
    private int approvedQuantity;
    @SerializedName("article_count")
    private int articleCount;
    @SerializedName("live_teacher")
    private String liveTeacher;
    /**
     * An EvaluateStatus, which is a different enum type from the EvaluateRequestStatus used by
     * list items. It is null when the key is absent or its value names no constant of
     * EvaluateStatus.
     */
    @SerializedName("evaluate_status")
    private EvaluateStatus evaluateStatus;
    @SerializedName("start_time")
    private long startTime;

    public int getArticleCount()
    {
        return articleCount;
    }

    public void setArticleCount(int articleCount)
    {
        this.articleCount = articleCount;
    }

    public String getLiveTeacher()
    {
        return liveTeacher;
    }

    public void setLiveTeacher(String liveTeacher)
    {
        this.liveTeacher = liveTeacher;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public int getEvaluateId()
    {
        return evaluateId;
    }

    public void setEvaluateId(int evaluateId)
    {
        this.evaluateId = evaluateId;
    }

    /**
     * Can return null, so check for null before switching on the result.
     */
    public EvaluateStatus getEvaluateStatus()
    {
        return evaluateStatus;
    }

    public void setEvaluateStatus(EvaluateStatus evaluateStatus)
    {
        this.evaluateStatus = evaluateStatus;
    }

    public String getPictureUuid()
    {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid)
    {
        this.pictureUuid = pictureUuid;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public int getPeopleCount()
    {
        return peopleCount;
    }

    public void setPeopleCount(int peopleCount)
    {
        this.peopleCount = peopleCount;
    }

    public long getLiveStartTime()
    {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime)
    {
        this.liveStartTime = liveStartTime;
    }

    public int getApprovedQuantity()
    {
        return approvedQuantity;
    }

    public void setApprovedQuantity(int approvedQuantity)
    {
        this.approvedQuantity = approvedQuantity;
    }
}
