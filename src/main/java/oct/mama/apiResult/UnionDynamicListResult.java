/*
 * Models a feed reply that mixes a page of dynamic items with the content around them: a news
 * feed, top and home ad groups, the latest sales category, living evaluation data and two banners.
 * Gson fills each field from the key on its annotation, and the getters and setters only pass
 * values through. The "next_page" flag is the only paging signal here, and a false value,
 * including a missing key, reads as no further page. Each block the server leaves out stays null
 * on its own, so any of them may be absent.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.AdvertisementGroupModel;
import oct.mama.model.BannerModel;
import oct.mama.model.LatestLivingEvaluateModel;
import oct.mama.model.LatestSalesCategoryModel;
import oct.mama.model.UnionDynamicItemModel;
import oct.mama.model.UnionDynamicNewsFeedModel;

public class UnionDynamicListResult extends GenericResult {

    @SerializedName("next_page")
    private boolean nextPage;

    @SerializedName("data")
    private List<UnionDynamicItemModel> data;

    @SerializedName("news_feed")
    private UnionDynamicNewsFeedModel newsFeed;

    /**
     * Top ads and home ads share one element type and differ only in their JSON keys, "top_ads"
     * and "app_home_ads". Swapping the keys would swap the two lists with no compile error.
     */
    @SerializedName("top_ads")
    private List<AdvertisementGroupModel> topAds;

    @SerializedName("app_home_ads")
    private List<AdvertisementGroupModel> homeAds;

    @SerializedName("latest_sales_category")
    private LatestSalesCategoryModel latestSalesCategoryModel;

    /**
     * Both floatBanner and evaluateLivingBanner are BannerModel, so only their keys,
     * "float_banner" and "evaluate_living_banner", keep them apart.
     */
    @SerializedName("float_banner")
    private BannerModel floatBanner;

    @SerializedName("latest_living_evaluate")
    private LatestLivingEvaluateModel latestLivingEvaluateModel;

    @SerializedName("evaluate_living_banner")
    private BannerModel evaluateLivingBanner;

    public UnionDynamicListResult() {

    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public List<UnionDynamicItemModel> getData() {
        return data;
    }

    public void setData(List<UnionDynamicItemModel> data) {
        this.data = data;
    }

    public UnionDynamicNewsFeedModel getNewsFeed() {
        return newsFeed;
    }

    public void setNewsFeed(UnionDynamicNewsFeedModel newsFeed) {
        this.newsFeed = newsFeed;
    }

    public List<AdvertisementGroupModel> getTopAds() {
        return topAds;
    }

    public void setTopAds(List<AdvertisementGroupModel> topAds) {
        this.topAds = topAds;
    }

    public List<AdvertisementGroupModel> getHomeAds() {
        return homeAds;
    }

    public void setHomeAds(List<AdvertisementGroupModel> homeAds) {
        this.homeAds = homeAds;
    }

    public LatestSalesCategoryModel getLatestSalesCategoryModel() {
        return latestSalesCategoryModel;
    }

    public void setLatestSalesCategoryModel(LatestSalesCategoryModel latestSalesCategoryModel) {
        this.latestSalesCategoryModel = latestSalesCategoryModel;
    }

    public BannerModel getFloatBanner() {
        return floatBanner;
    }

    public void setFloatBanner(BannerModel floatBanner) {
        this.floatBanner = floatBanner;
    }

    public BannerModel getEvaluateLivingBanner() {
        return evaluateLivingBanner;
    }

    public void setEvaluateLivingBanner(BannerModel evaluateLivingBanner) {
        this.evaluateLivingBanner = evaluateLivingBanner;
    }

    public LatestLivingEvaluateModel getLatestLivingEvaluateModel() {
        return latestLivingEvaluateModel;
    }

    public void setLatestLivingEvaluateModel(LatestLivingEvaluateModel latestLivingEvaluateModel) {
        this.latestLivingEvaluateModel = latestLivingEvaluateModel;
    }
}
