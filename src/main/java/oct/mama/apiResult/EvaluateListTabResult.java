/*
 * Holds one page of evaluation tab data under data, plus the has_more flag. It reuses the key
 * names of the matching fields in EvaluateListResult, so both parse the same item list type.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.EvaluateListTabDataModel;

public class EvaluateListTabResult extends GenericResult {

    @SerializedName("data")
    private List<EvaluateListTabDataModel> evaluateListTabDataModels;
    @SerializedName("has_more")
    private boolean                   hasMore;

    public List<EvaluateListTabDataModel> getEvaluateListTabDataModels() {
        return evaluateListTabDataModels;
    }

    public void setEvaluateListTabDataModels(List<EvaluateListTabDataModel> evaluateListTabDataModels) {
        this.evaluateListTabDataModels = evaluateListTabDataModels;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
