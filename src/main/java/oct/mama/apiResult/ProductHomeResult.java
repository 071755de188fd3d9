/*
 * Holds the product home page payload, which Gson fills field by field from the @SerializedName
 * keys: several banner and advertisement lists, the group's status string and owner info,
 * recommended products, a latest comment, group-buy lists with a default entry, two URLs and a
 * server time. Every field except serverTime is an object reference left null when its key is
 * absent, so a page built from this must check each part on its own. The accessors store and
 * return references without copying, so lists passed to setters stay shared with the caller.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.AdvertisementGroupModel;
import oct.mama.model.BannerModel;
import oct.mama.model.CommentWithUserModel;
import oct.mama.model.CommonBannerModel;
import oct.mama.model.EvaluateAdvertisementActivity;
import oct.mama.model.GroupBannerModel;
import oct.mama.model.GroupBuyDefaultInfoModel;
import oct.mama.model.GroupBuyInfoModel;
import oct.mama.model.GroupOwnerInfoModel;
import oct.mama.model.GrouponAdvertisementModel;
import oct.mama.model.RecommendProductModel;

public class ProductHomeResult
    extends GenericResult {
  /**
   * Camel-case key here, unlike the snake-case "common_banner" that MallResult reads, so each
   * result needs its own spelling.
   */
  @SerializedName("commonBanner")
  private List<CommonBannerModel> commonBanner;
  @SerializedName("groupBanner")
  private List<GroupBannerModel> groupBanner;
  @SerializedName("groupStatus")
  private String groupStatus;
  @SerializedName("groupInfo")
  private GroupOwnerInfoModel groupInfo;
  @SerializedName("advertisements")
  private List<AdvertisementGroupModel> advertisements;
  /**
   * categoryBanner and floatBanner share the BannerModel type but come from separate keys, so
   * either may be null while the other is set.
   */
  @SerializedName("categoryBanner")
  private BannerModel categoryBanner;
  @SerializedName("products")
  private List<RecommendProductModel> products;
  /**
   * Filled from the "comment" key, so the field's name and its key differ.
   */
  @SerializedName("comment")
  private CommentWithUserModel latestGroupComment;
  /**
   * A primitive long, so a missing "serverTime" reads as 0 rather than null.
   */
  @SerializedName("serverTime")
  private long serverTime;
  @SerializedName("comment_url")
  private String commentUrl;
  /**
   * The key "grouponInfo" fills grouponAdvertisments; renaming the field keeps parsing intact as
   * long as the annotation stays.
   */
  @SerializedName("grouponInfo")
  private List<GrouponAdvertisementModel> grouponAdvertisments;
  /**
   * Gson builds one EvaluateAdvertisementActivity per array entry under "evaluatesInfo", whatever
   * the element type's name suggests.
   */
  @SerializedName("evaluatesInfo")
  private List<EvaluateAdvertisementActivity> evaluateAdvertisements;
  /**
   * groupBuyInfo and groupBuyDefaultInfo come from separate keys, so the default object can be
   * present even when the list is null or empty.
   */
  @SerializedName("groupBuyInfo")
  private List<GroupBuyInfoModel> groupBuyInfo;
  @SerializedName("groupBuyDefaultInfo")
  private GroupBuyDefaultInfoModel groupBuyDefaultInfo;
  @SerializedName("floatBanner")
  private BannerModel floatBanner;
  /**
   * Unlike most keys in this class, "evaluate_url" and "comment_url" are snake_case and must stay
   * so to match the payload.
   */
  @SerializedName("evaluate_url")
  private String evaluateUrl;

  public List<GroupBuyInfoModel> getGroupBuyInfo() {
    return groupBuyInfo;
  }

  public void setGroupBuyInfo(List<GroupBuyInfoModel> groupBuyInfo) {
    this.groupBuyInfo = groupBuyInfo;
  }

  public GroupBuyDefaultInfoModel getGroupBuyDefaultInfo() {
    return groupBuyDefaultInfo;
  }

  public void setGroupBuyDefaultInfo(GroupBuyDefaultInfoModel groupBuyDefaultInfo) {
    this.groupBuyDefaultInfo = groupBuyDefaultInfo;
  }

  public List<GroupBannerModel> getGroupBanner() {
    return groupBanner;
  }

  public void setGroupBanner(List<GroupBannerModel> groupBanner) {
    this.groupBanner = groupBanner;
  }

  public String getGroupStatus() {
    return groupStatus;
  }

  public void setGroupStatus(String groupStatus) {
    this.groupStatus = groupStatus;
  }

  public GroupOwnerInfoModel getGroupInfo() {
    return groupInfo;
  }

  public void setGroupInfo(GroupOwnerInfoModel groupInfo) {
    this.groupInfo = groupInfo;
  }

  public List<AdvertisementGroupModel> getAdvertisements() {
    return advertisements;
  }

  public void setAdvertisements(List<AdvertisementGroupModel> advertisements) {
    this.advertisements = advertisements;
  }

  public BannerModel getCategoryBanner() {
    return categoryBanner;
  }

  public void setCategoryBanner(BannerModel categoryBanner) {
    this.categoryBanner = categoryBanner;
  }

  public List<RecommendProductModel> getProducts() {
    return products;
  }

  public void setProducts(List<RecommendProductModel> products) {
    this.products = products;
  }

  public CommentWithUserModel getLatestGroupComment() {
    return latestGroupComment;
  }

  public void setLatestGroupComment(CommentWithUserModel latestGroupComment) {
    this.latestGroupComment = latestGroupComment;
  }

  public long getServerTime() {
    return serverTime;
  }

  public void setServerTime(long serverTime) {
    this.serverTime = serverTime;
  }

  public String getCommentUrl() {
    return commentUrl;
  }

  public void setCommentUrl(String commentUrl) {
    this.commentUrl = commentUrl;
  }

  public List<GrouponAdvertisementModel> getGrouponAdvertisments() {
    return grouponAdvertisments;
  }

  public void setGrouponAdvertisments(List<GrouponAdvertisementModel> grouponAdvertisments) {
    this.grouponAdvertisments = grouponAdvertisments;
  }

  public List<EvaluateAdvertisementActivity> getEvaluateAdvertisements() {
    return evaluateAdvertisements;
  }

  public void setEvaluateAdvertisements(
      List<EvaluateAdvertisementActivity> evaluateAdvertisements) {
    this.evaluateAdvertisements = evaluateAdvertisements;
  }

  public List<CommonBannerModel> getCommonBanner() {
    return commonBanner;
  }

  public void setCommonBanner(List<CommonBannerModel> commonBanner) {
    this.commonBanner = commonBanner;
  }

  public BannerModel getFloatBanner() {
    return floatBanner;
  }

  public void setFloatBanner(BannerModel floatBanner) {
    this.floatBanner = floatBanner;
  }

  public String getEvaluateUrl() {
    return evaluateUrl;
  }

  public void setEvaluateUrl(String evaluateUrl) {
    this.evaluateUrl = evaluateUrl;
  }
}
