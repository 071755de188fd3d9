/*
 * Holds an order's detail response: the order under "order", its products under "products" and a
 * list of packages under "deliever_info", all filled by Gson and each null when its key is
 * missing.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.OrderDetailModel;
import oct.mama.model.OrderRemainProductModel;
import oct.mama.model.PackageModel;

public class OrderDetailResult
    extends GenericResult {

  @SerializedName("order")
  private OrderDetailModel orderDetail;
  @SerializedName("products")
  private List<OrderRemainProductModel> products;
  /**
   * The key is matched exactly as spelled, so it must not be changed to match the field name
   * packages.
   */
  @SerializedName("deliever_info")
  private List<PackageModel> packages;

  public OrderDetailModel getOrderDetail() {
    return orderDetail;
  }

  public void setOrderDetail(OrderDetailModel orderDetail) {
    this.orderDetail = orderDetail;
  }

  public List<OrderRemainProductModel> getProducts() {
    return products;
  }

  public void setProducts(List<OrderRemainProductModel> products) {
    this.products = products;
  }

  public List<PackageModel> getPackages() {
    return packages;
  }

  public void setPackages(List<PackageModel> packages) {
    this.packages = packages;
  }
}
