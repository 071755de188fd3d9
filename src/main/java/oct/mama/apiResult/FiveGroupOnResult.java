/*
 * Wraps the items sent under data. The list is returned as Gson built it, and is null when data is
 * absent.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.FiveGroupOnModel;

public class FiveGroupOnResult extends GenericResult {

    @SerializedName("data")
    private List<FiveGroupOnModel> datas;

    public List<FiveGroupOnModel> getDatas() {
        return datas;
    }

    public void setDatas(List<FiveGroupOnModel> datas) {
        this.datas = datas;
    }
}
