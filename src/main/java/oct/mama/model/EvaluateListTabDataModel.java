package oct.mama.model;

import com.google.gson.a.c;

import oct.mama.dataType.EvaluateStatus;

/**
 * One card in an evaluate tab list. Counts read 0 and strings and the status read null until set.
 */
public class EvaluateListTabDataModel
{
    @c(a = "evaluate_id")
    private int evaluateId;
    @c(a = "picture_uuid")
    private String pictureUuid;
    @c(a = "title")
    private String title;
    @c(a = "quantity")
    private int quantity;
    @c(a = "people_count")
    private int peopleCount;
    @c(a = "live_start_time")
    private long liveStartTime;
    /**
     * Nothing here keeps approvedQuantity at or below quantity. Both are stored as given.
     */
    @c(a = "approved_quantity")
    private int approvedQuantity;
    @c(a = "article_count")
    private int articleCount;
    /**
     * liveTeacher is null until set.
     */
    @c(a = "live_teacher")
    private String liveTeacher;
    /**
     * evaluateStatus can be null. A switch on it throws NullPointerException in that case.
     */
    @c(a = "evaluate_status")
    private EvaluateStatus evaluateStatus;
    @c(a = "start_time")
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
