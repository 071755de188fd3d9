/*
 * Extends GenericResult with a list of LatestJoinGroupModel entries read from the data key. The
 * list is null when the key is absent.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.apiResult.GenericResult;

public class LatestJoinGroupResult extends GenericResult {
    @SerializedName("data")
    private List<LatestJoinGroupModel> data;

    public List<LatestJoinGroupModel> getData() {
        return data;
    }

    public void setData(List<LatestJoinGroupModel> data) {
        this.data = data;
    }
}
