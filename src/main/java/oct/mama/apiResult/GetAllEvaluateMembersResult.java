/*
 * Response of the evaluation-members request. Beside the inherited status fields it carries the
 * member list read from the evaluate_members key, which stays null when that key is absent.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.EvaluateMembersModel;

/**
 * 获取评测成员接口返回结果
 */
public class GetAllEvaluateMembersResult extends GenericResult {
    //region 数据成员
    @SerializedName("evaluate_members")
    private List<EvaluateMembersModel> evaluateMembersList; // 宝妈列表
    //endregion

    //region Getter and Setter
    public List<EvaluateMembersModel> getEvaluateMembersList() {
        return evaluateMembersList;
    }

    public void setEvaluateMembersList(List<EvaluateMembersModel> evaluateMembersList) {
        this.evaluateMembersList = evaluateMembersList;
    }
    //endregion
}
