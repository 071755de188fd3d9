/*
 * Holds three counts from an evaluation summary, filled by Gson from eval_count,
 * eval_highest_count and recommend_sum. The fields are package-private, so classes in
 * oct.mama.model can read them without the getters. Each count is 0 when its key is absent.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class EvaluateStoryModel
{
    @SerializedName("eval_count")
    int evalCount;

    @SerializedName("eval_highest_count")
    int evalHighestCount;

    @SerializedName("recommend_sum")
    int  recommendSum;

    public int getEvalCount()
    {
        return evalCount;
    }

    public void setEvalCount(int evalCount)
    {
        this.evalCount = evalCount;
    }

    public int getEvalHighestCount()
    {
        return evalHighestCount;
    }

    public void setEvalHighestCount(int evalHighestCount)
    {
        this.evalHighestCount = evalHighestCount;
    }

    public int getRecommendSum()
    {
        return recommendSum;
    }

    public void setRecommendSum(int recommendSum)
    {
        this.recommendSum = recommendSum;
    }
}
