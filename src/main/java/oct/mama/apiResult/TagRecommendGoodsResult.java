/*
 * Holds one page of recommended goods for a tag: product items under "data", and "has_more" to
 * tell whether another page exists. No constructor is declared, so Java supplies the implicit
 * no-argument one.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.StoreProductItemModel;

public class TagRecommendGoodsResult extends GenericResult {

    @SerializedName("has_more")
    private boolean hasMore;

    @SerializedName("data")
    private List<StoreProductItemModel> data;

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<StoreProductItemModel> getData() {
        return data;
    }

    public void setData(List<StoreProductItemModel> data) {
        this.data = data;
    }
}
