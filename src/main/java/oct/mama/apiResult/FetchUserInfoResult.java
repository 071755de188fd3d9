/*
 * Wraps the user list sent under the list key, reusing the evaluation member model for each entry.
 * The list is null when the key is absent.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.EvaluateMembersModel;

public class FetchUserInfoResult extends GenericResult {
    @SerializedName("list")
    private List<EvaluateMembersModel> userInfoList;

    public List<EvaluateMembersModel> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<EvaluateMembersModel> userInfoList) {
        this.userInfoList = userInfoList;
    }
}
