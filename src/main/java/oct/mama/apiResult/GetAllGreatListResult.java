/*
 * Gson-mapped paging reply holding GreatListModel items from "data" and the "has_more" boolean; a
 * missing key leaves the list null and the flag false.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.GreatListModel;

public class GetAllGreatListResult extends GenericResult {

    @SerializedName("data")
    private List<GreatListModel> data;

    @SerializedName("has_more")
    private boolean hasMore;

    public List<GreatListModel> getData() {
        return data;
    }

    public void setData(List<GreatListModel> data) {
        this.data = data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
