/*
 * Gson-mapped paging reply holding TagListItemModel entries from "data" and the "has_more"
 * boolean; a missing key leaves the list null and the flag false.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.TagListItemModel;

public class TagListResult extends GenericResult {

    @SerializedName("data")
    private List<TagListItemModel> data;

    @SerializedName("has_more")
    private boolean hasMore;

    public List<TagListItemModel> getData() {
        return data;
    }

    public void setData(List<TagListItemModel> data) {
        this.data = data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
