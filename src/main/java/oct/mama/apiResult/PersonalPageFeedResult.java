/*
 * Gson-mapped paging reply holding UnionDynamicItemModel entries from "data" plus the "has_more"
 * boolean, with plain accessors and no other logic.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.UnionDynamicItemModel;

public class PersonalPageFeedResult extends GenericResult {

    @SerializedName("data")
    private List<UnionDynamicItemModel> data;

    @SerializedName("has_more")
    private boolean hasMore;

    public List<UnionDynamicItemModel> getData() {
        return data;
    }

    public void setData(List<UnionDynamicItemModel> data) {
        this.data = data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
