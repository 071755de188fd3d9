/*
 * Holds one page of store products with the "more" flag, a "total" count and a "tax_rule" string,
 * filled by Gson from the annotated keys.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.StoreProductItemModel;

public class ProductClassPageResult
    extends GenericResult {

  @SerializedName("more")
  private boolean more;
  @SerializedName("products")
  private List<StoreProductItemModel> products;
  @SerializedName("total")
  private int total;
  @SerializedName("tax_rule")
  private String taxRule;

  /**
   * Returns the raw flag; getMore gives the same flag as 1 or 0.
   */
  public boolean hasMore() {
    return more;
  }

  public void setMore(boolean more) {
    this.more = more;
  }

  // The "more" flag as the count-style int that view/ShoppingMallDetail compares with 0.
  public int getMore() {
    // For example, more=true gives 1, and more=false, which includes a missing key, gives 0.
    return more ? 1 : 0;
  }

  public List<StoreProductItemModel> getProducts() {
    return products;
  }

  public void setProducts(List<StoreProductItemModel> products) {
    this.products = products;
  }

  public int getTotal() {
    return total;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public String getTaxRule() {
    return taxRule;
  }

  public void setTaxRule(String taxRule) {
    this.taxRule = taxRule;
  }
}
