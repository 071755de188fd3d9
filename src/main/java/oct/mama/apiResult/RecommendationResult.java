/*
 * Wraps the list of recommendation groups read from the "recommendation_groups" key; the list is
 * null when the key is absent and is returned as stored.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.RecommendationGroupModel;

public class RecommendationResult
    extends GenericResult {

  @SerializedName("recommendation_groups")
  private List<RecommendationGroupModel> recommendationGroups;

  public List<RecommendationGroupModel> getRecommendationGroups() {
    return recommendationGroups;
  }

  public void setRecommendationGroups(List<RecommendationGroupModel> recommendationGroups) {
    this.recommendationGroups = recommendationGroups;
  }
}
