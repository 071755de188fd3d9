package oct.mama.apiResult;

import com.google.gson.a.c;

import java.util.List;

import oct.mama.model.AdvertisementGroupModel;
import oct.mama.model.BannerModel;
import oct.mama.model.CommentWithUserModel;
import oct.mama.model.CommonBannerModel;
import oct.mama.model.EvaluateAdvertisementModel;
import oct.mama.model.GroupBannerModel;
import oct.mama.model.GroupBuyDefaultInfoModel;
import oct.mama.model.GroupBuyInfoModel;
import oct.mama.model.GroupOwnerInfoModel;
import oct.mama.model.GrouponAdvertisementModel;
import oct.mama.model.RecommendProductModel;

/**
 * Response for the product home page. It bundles banners, group status and owner info,
 * advertisements, recommended products, the latest group comment, group-buy data and server time.
 * Every reference field may be null when unset, and serverTime reads 0.
 */
public class ProductHomeResult
    extends GenericResult {
  @c(a = "commonBanner")
  private List<CommonBannerModel> commonBanner;
  @c(a = "groupBanner")
  private List<GroupBannerModel> groupBanner;
  /**
   * A plain string, and this class places no limit on its values.
   */
  @c(a = "groupStatus")
  private String groupStatus;
  @c(a = "groupInfo")
  private GroupOwnerInfoModel groupInfo;
  @c(a = "advertisements")
  private List<AdvertisementGroupModel> advertisements;
  /**
   * A single BannerModel, not a list, unlike groupBanner and commonBanner. floatBanner is the
   * same.
   */
  @c(a = "categoryBanner")
  private BannerModel categoryBanner;
  @c(a = "products")
  private List<RecommendProductModel> products;
  /**
   * The annotated name is "comment" while the field is latestGroupComment.
   */
  @c(a = "comment")
  private CommentWithUserModel latestGroupComment;
  /**
   * A long that reads 0 when unset. Its unit is not fixed by this class.
   */
  @c(a = "serverTime")
  private long serverTime;
  @c(a = "comment_url")
  private String commentUrl;
  /**
   * The field and its accessors use the spelling grouponAdvertisments, while the model class is
   * GrouponAdvertisementModel. Callers must use the spelling shown here.
   */
  @c(a = "grouponInfo")
  private List<GrouponAdvertisementModel> grouponAdvertisments;
  @c(a = "evaluatesInfo")
  private List<EvaluateAdvertisementModel> evaluateAdvertisements;
  @c(a = "groupBuyInfo")
  private List<GroupBuyInfoModel> groupBuyInfo;
  /**
   * A single default object, kept apart from the groupBuyInfo list.
   */
  @c(a = "groupBuyDefaultInfo")
  private GroupBuyDefaultInfoModel groupBuyDefaultInfo;
  @c(a = "floatBanner")
  private BannerModel floatBanner;
  @c(a="evaluate_url")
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

  public List<EvaluateAdvertisementModel> getEvaluateAdvertisements() {
    return evaluateAdvertisements;
  }

  public void setEvaluateAdvertisements(
      List<EvaluateAdvertisementModel> evaluateAdvertisements) {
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
