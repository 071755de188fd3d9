/*
 * Response giving the options for publishing an evaluation: the selectable tags from the key tags
 * and the evaluation's information from evaluate_info, beside the inherited status fields.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.EvaluateInfoModel;
import oct.mama.model.EvaluateOptionModel;

public class GetPublishOptionResult extends GenericResult {
    private List<EvaluateOptionModel> tags; // 可选标签
    @SerializedName("evaluate_info")
    private EvaluateInfoModel info; // 评测信息

    public List<EvaluateOptionModel> getTags() {
        return tags;
    }

    public void setTags(List<EvaluateOptionModel> tags) {
        this.tags = tags;
    }

    public EvaluateInfoModel getInfo() {
        return info;
    }

    public void setInfo(EvaluateInfoModel info) {
        this.info = info;
    }
}
