/*
 * Holds report data: a "recommend_sum" total, evaluation counts, a "has_more" flag, a list of
 * ReportInfoModel entries and a name.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.ReportInfoModel;

public class ReportInfoResult
    extends GenericResult {
  /**
   * Package-private like evalCount, evalHighestCount and name, so classes in oct.mama.apiResult
   * can read them without the getters.
   */
  @SerializedName("recommend_sum")
  int recommendSum;
  @SerializedName("has_more")
  private boolean hasMore;
  @SerializedName("eval_count")
  int evalCount;
  @SerializedName("eval_highest_count")
  int evalHighestCount;
  private List<ReportInfoModel> data;

  public int getEvalCount() {
    return evalCount;
  }

  public void setEvalCount(int evalCount) {
    this.evalCount = evalCount;
  }

  public int getEvalHighestCount() {
    return evalHighestCount;
  }

  public void setEvalHighestCount(int evalHighestCount) {
    this.evalHighestCount = evalHighestCount;
  }

  public int getRecommendSum() {
    return recommendSum;
  }

  public void setRecommendSum(int recommendSum) {
    this.recommendSum = recommendSum;
  }

  public List<ReportInfoModel> getData() {
    return data;
  }

  public void setData(List<ReportInfoModel> data) {
    this.data = data;
  }

  public boolean isHasMore() {
    return hasMore;
  }

  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Declared after the accessors; field order does not affect which JSON key fills it.
   */
  String name;
}
