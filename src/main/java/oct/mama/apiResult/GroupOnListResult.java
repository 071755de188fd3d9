/*
 * Gson-mapped reply with a list of ParentingGrouponModel from "data" and a long from "time", which
 * is 0 when the key is absent.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.ParentingGrouponModel;

public class GroupOnListResult extends GenericResult {

    @SerializedName("data")
    private List<ParentingGrouponModel> data;

    @SerializedName("time")
    private long time;

    public List<ParentingGrouponModel> getData() {
        return data;
    }

    public void setData(List<ParentingGrouponModel> data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
