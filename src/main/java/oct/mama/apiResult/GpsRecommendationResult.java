/*
 * Response for location-based recommendations: a page of recommended groups read from the data key
 * and a nextPage flag telling whether another page exists.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.RecommendationGroupModel;

/**
 * GPS推荐结果
 *
 */
public class GpsRecommendationResult extends GenericResult {
    @SerializedName("data")
    private List<RecommendationGroupModel> gpsRecommendationGroupModel;
    @SerializedName("nextPage")
    private boolean nextPage; // 是否有下一页

    public List<RecommendationGroupModel> getGpsRecommendationGroupModel() {
        return gpsRecommendationGroupModel;
    }

    public void setGpsRecommendationGroupModel(List<RecommendationGroupModel> gpsRecommendationGroupModel) {
        this.gpsRecommendationGroupModel = gpsRecommendationGroupModel;
    }

    /**
     * A boolean getter named with get rather than is. A missing nextPage key yields false, which
     * reads as the last page.
     */
    public boolean getNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }
}
