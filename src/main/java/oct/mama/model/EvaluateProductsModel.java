/*
 * Describes one product inside an evaluation, filled by Gson from the key in each @SerializedName.
 * The tags field nests further models: a list of EvaluateTagModel, each holding its own list of
 * SubTagModel, so one JSON object yields a small tree. The accessors read and write the fields
 * directly, without copying or checks. An absent key leaves a number at 0, and a String or the
 * list null.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EvaluateProductsModel
{
    /**
     * id, evaluateId and peopleCount are longs, while productId, evaluateProductId and the counts
     * are ints. Gson fails to parse a JSON number that does not fit an int field.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("product_id")
    private int productId;
    @SerializedName("evaluate_id")
    private long evaluateId;
    @SerializedName("product_evaluate_name")
    private String productEvaluateName;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("approved_quantity")
    private int approvedQuantity;
    @SerializedName("bn")
    private String bn;
    @SerializedName("people_count")
    private long peopleCount;
    @SerializedName("picture_uuid")
    private String pictureUuid;
    @SerializedName("evaluate_product_id")
    private int evaluateProductId;
    @SerializedName("report_count")
    private int reportCount;
    /**
     * Kept as a String, so no arithmetic is done on it here. Code that needs a number must parse
     * it and handle null or a non-numeric value.
     */
    @SerializedName("recommend_rate_percent")
    private String recommentRatePercent;
    /**
     * Null when "tags" is absent and an empty list when it is []. Code iterating over it must
     * handle both cases.
     */
    @SerializedName("tags")
    private List<EvaluateTagModel> tagModels;

    /**
     * price, salesPrice and marketPrice are three separate floats from separate keys. None is
     * derived from another, and float storage holds 19.9 as about 19.899999.
     */
    @SerializedName("price")
    private float price;

    @SerializedName("sales_price")
    private float salesPrice;

    @SerializedName("market_price")
    private float marketPrice;

    /**
     * Read as a String; Gson also turns a JSON number here into its text form.
     */
    @SerializedName("eval_score")
    private String evalScore;


    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public long getEvaluateId()
    {
        return evaluateId;
    }

    public void setEvaluateId(long evaluateId)
    {
        this.evaluateId = evaluateId;
    }

    public int getProductId()
    {
        return productId;
    }

    public void setProductId(int productId)
    {
        this.productId = productId;
    }

    public String getProductEvaluateName()
    {
        return productEvaluateName;
    }

    public void setProductEvaluateName(String productEvaluateName)
    {
        this.productEvaluateName = productEvaluateName;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public int getApprovedQuantity()
    {
        return approvedQuantity;
    }

    public void setApprovedQuantity(int approvedQuantity)
    {
        this.approvedQuantity = approvedQuantity;
    }

    public String getBn()
    {
        return bn;
    }

    public void setBn(String bn)
    {
        this.bn = bn;
    }

    public long getPeopleCount()
    {
        return peopleCount;
    }

    public void setPeopleCount(long peopleCount)
    {
        this.peopleCount = peopleCount;
    }

    public String getPictureUuid()
    {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid)
    {
        this.pictureUuid = pictureUuid;
    }

    public int getEvaluateProductId()
    {
        return evaluateProductId;
    }

    public void setEvaluateProductId(int evaluateProductId)
    {
        this.evaluateProductId = evaluateProductId;
    }

    public int getReportCount()
    {
        return reportCount;
    }

    public void setReportCount(int reportCount)
    {
        this.reportCount = reportCount;
    }

    public String getRecommentRatePercent()
    {
        return recommentRatePercent;
    }

    public void setRecommentRatePercent(String recommentRatePercent)
    {
        this.recommentRatePercent = recommentRatePercent;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this model's tags.
     */
    public List<EvaluateTagModel> getTagModels()
    {
        return tagModels;
    }

    /**
     * Stores the caller's list without a copy, so later changes to that list show through
     * getTagModels.
     */
    public void setTagModels(List<EvaluateTagModel> tagModels)
    {
        this.tagModels = tagModels;
    }


    public float getPrice()
    {
        return price;
    }

    public void setPrice(float price)
    {
        this.price = price;
    }

    public float getSalesPrice()
    {
        return salesPrice;
    }

    public void setSalesPrice(float salesPrice)
    {
        this.salesPrice = salesPrice;
    }

    public float getMarketPrice()
    {
        return marketPrice;
    }

    public void setMarketPrice(float marketPrice)
    {
        this.marketPrice = marketPrice;
    }

    public String getEvalScore()
    {
        return evalScore;
    }

    public void setEvalScore(String evalScore)
    {
        this.evalScore = evalScore;
    }
}
