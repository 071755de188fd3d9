/*
 * Holds a page of orders with a "more" flag, top banners and a "comment_order_exp" number, as Gson
 * reads them from the JSON keys on each field.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.BannerModel;
import oct.mama.model.OrderPageItemModel;

public class OrderPageResult
    extends GenericResult {

  /**
   * Read by both getHasMore and isHasMore, which return the same value; false when "more" is
   * absent.
   */
  @SerializedName("more")
  private boolean hasMore;
  @SerializedName("order_list")
  private List<OrderPageItemModel> orders;
  @SerializedName("top_ads")
  private List<BannerModel> topAds;
  /**
   * Stays 0 when the payload omits "comment_order_exp".
   */
  @SerializedName("comment_order_exp")
  private int commentOrderExp;

  public boolean getHasMore() {
    return hasMore;
  }

  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
  }

  public List<OrderPageItemModel> getOrders() {
    return orders;
  }

  public void setOrders(List<OrderPageItemModel> orders) {
    this.orders = orders;
  }

  public List<BannerModel> getTopAds() {
    return topAds;
  }

  public void setTopAds(List<BannerModel> topAds) {
    this.topAds = topAds;
  }

  public boolean isHasMore() {
    return hasMore;
  }

  public int getCommentOrderExp() {
    return commentOrderExp;
  }

  public void setCommentOrderExp(int commentOrderExp) {
    this.commentOrderExp = commentOrderExp;
  }

}
