/*
 * Wraps the "products" list of OrderRemainProductModel entries, which Gson leaves null when the
 * key is absent rather than creating an empty list.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.OrderRemainProductModel;

public class OrderRemainProductsResult
    extends GenericResult {

  @SerializedName("products")
  private List<OrderRemainProductModel> products;

  public List<OrderRemainProductModel> getProducts() {
    return products;
  }

  public void setProducts(List<OrderRemainProductModel> products) {
    this.products = products;
  }


}
