/*
 * Gathers the mall page payload: category, product, groupon, advertisement and banner lists plus a
 * timestamp and a single best-seller object, each bound by Gson to the JSON key in its
 * @SerializedName. Missing list keys leave the lists null rather than empty, and a missing
 * "time_stamp" leaves timeStamp at 0. Accessors hand out the stored references directly, and
 * productCategory is exposed through two getters that return the same list.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.AdvertisementGroupModel;
import oct.mama.model.BestSellerModel;
import oct.mama.model.CommonBannerModel;
import oct.mama.model.MallProductModel;
import oct.mama.model.ParentingGrouponModel;
import oct.mama.model.ProductCategoryModel;

public class MallResult
    extends GenericResult {

  @SerializedName("product_category")
  private List<ProductCategoryModel> productCategory;
  /**
   * This list and bestSeller come from separate keys ("best_seller_list" and "best_seller"), so
   * one can be present while the other is null.
   */
  @SerializedName("best_seller_list")
  private List<MallProductModel> bestSellerList;
  @SerializedName("latest_product_list")
  private List<MallProductModel> latestProductList;
  @SerializedName("groupon_info")
  private List<ParentingGrouponModel> grouponInfo;
  @SerializedName("topAds")
  private List<AdvertisementGroupModel> topAds;
  @SerializedName("time_stamp")
  private long timeStamp;
  /**
   * Matched exactly as spelled, so the key must stay as the payload writes it while the field is
   * called bottomAds.
   */
  @SerializedName("buttom_ads")
  private List<AdvertisementGroupModel> bottomAds;
  @SerializedName("common_banner")
  private List<CommonBannerModel> commonBanner;
  @SerializedName("best_seller")
  private BestSellerModel bestSeller;

  public List<ProductCategoryModel> getProductCategory() {
    return productCategory;
  }

  public void setProductCategory(List<ProductCategoryModel> productCategory) {
    this.productCategory = productCategory;
  }

  // Name used by activity/ShoppingMall for the product_category list.
  public List<ProductCategoryModel> getProductCateogries() {
    // Returns the same reference as getProductCategory, so a change made through either is seen by
    // both.
    return productCategory;
  }

  public BestSellerModel getBestSeller() {
    return bestSeller;
  }

  public void setBestSeller(BestSellerModel bestSeller) {
    this.bestSeller = bestSeller;
  }

  public List<AdvertisementGroupModel> getTopAds() {
    return topAds;
  }

  public void setTopAds(List<AdvertisementGroupModel> topAds) {
    this.topAds = topAds;
  }

  public List<MallProductModel> getBestSellerList() {
    return bestSellerList;
  }

  public void setBestSellerList(List<MallProductModel> bestSellerList) {
    this.bestSellerList = bestSellerList;
  }

  public List<MallProductModel> getLatestProductList() {
    return latestProductList;
  }

  public void setLatestProductList(List<MallProductModel> latestProductList) {
    this.latestProductList = latestProductList;
  }

  public List<ParentingGrouponModel> getGrouponInfo() {
    return grouponInfo;
  }

  public void setGrouponInfo(List<ParentingGrouponModel> grouponInfo) {
    this.grouponInfo = grouponInfo;
  }

  public long getTimeStamp() {
    return timeStamp;
  }

  public void setTimeStamp(long timeStamp) {
    this.timeStamp = timeStamp;
  }

  public List<AdvertisementGroupModel> getBottomAds() {
    return bottomAds;
  }

  public void setBottomAds(List<AdvertisementGroupModel> bottomAds) {
    this.bottomAds = bottomAds;
  }

  public List<CommonBannerModel> getCommonBanner() {
    return commonBanner;
  }

  public void setCommonBanner(List<CommonBannerModel> commonBanner) {
    this.commonBanner = commonBanner;
  }
}
