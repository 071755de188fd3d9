/*
 * Holds one keyword search reply as Gson maps it from JSON: the matching categories, the matching
 * products and a flag that tells whether more results follow. Keys missing from the JSON leave
 * both lists null and the flag false, so callers must check the lists before use.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.SalesCategoryItemModel;
import oct.mama.model.StoreProductItemModel;

public class SearchKeywordResult extends GenericResult {

    /**
     * The field name parentings differs from its JSON key "categories"; the getter and setter keep
     * the field's name, and only this annotation ties the two together.
     */
    @SerializedName("categories")
    private List<SalesCategoryItemModel> parentings;

    @SerializedName("products")
    private List<StoreProductItemModel> products;

    @SerializedName("more")
    private boolean hasMore;

    public SearchKeywordResult() {
    }

    public List<SalesCategoryItemModel> getParentings() {
        return parentings;
    }

    public void setParentings(List<SalesCategoryItemModel> parentings) {
        this.parentings = parentings;
    }

    public List<StoreProductItemModel> getProducts() {
        return products;
    }

    public void setProducts(List<StoreProductItemModel> products) {
        this.products = products;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
