/*
 * Holds a group-buy product's detail page as read by Gson: a base product object, its description
 * both as an HTML string and as an address, a recommendation page address, slideshow pictures,
 * extra info, the sales categories it belongs to, the server clock and a nested comment result.
 * The keys match ProductDetailResult's one by one, except that "server_time" appears only here and
 * "product" is read as a GrouponModel.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.DetailAdditionInfoModel;
import oct.mama.model.GrouponModel;
import oct.mama.model.ProductPictureModel;
import oct.mama.model.RelatedCategoryModel;

/**
 * 团购商品详情返回结果
 */

public class GrouponDetailResult extends GenericResult {
    // 商品基本信息对象
    @SerializedName("product")
    private GrouponModel groupon;
    // 商品描述HTML文档字符串
    @SerializedName("details")
    private String detailText;
    // 商品描述HTML地址
    @SerializedName("detail_url")
    private String detailBaseUrl;
    // 商品推荐说明HTML网页地址
    @SerializedName("recommendation")
    private String recommendation;
    // 商品幻灯片数据列表：
    @SerializedName("pictures")
    private List<ProductPictureModel> pictures;
    // 商品附加信息列表（商品附加说明）：
    @SerializedName("info")
    private DetailAdditionInfoModel addtionInfo;
    // 商品所属销售分类列表：
    @SerializedName("categories")
    private List<RelatedCategoryModel> salesCategories;
    // 服务器当前时间戳：
    @SerializedName("server_time")
    private long serverTime;
    // 商品评论列表（类同评论详情接口）
    @SerializedName("comments")
    private ViewCommentResult relatedComments;


    public GrouponModel getGroupon() {
        return groupon;
    }

    public void setGroupon(GrouponModel groupon) {
        this.groupon = groupon;
    }

    /**
     * The description may arrive inline in "details" or as "detail_url"; both are kept as sent,
     * and nothing here picks one over the other.
     */
    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public String getDetailBaseUrl() {
        return detailBaseUrl;
    }

    public void setDetailBaseUrl(String detailBaseUrl) {
        this.detailBaseUrl = detailBaseUrl;
    }

    public String getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(String recommendation) {
        this.recommendation = recommendation;
    }

    public List<ProductPictureModel> getPictures() {
        return pictures;
    }

    public void setPictures(List<ProductPictureModel> pictures) {
        this.pictures = pictures;
    }

    public DetailAdditionInfoModel getAddtionInfo() {
        return addtionInfo;
    }

    public void setAddtionInfo(DetailAdditionInfoModel addtionInfo) {
        this.addtionInfo = addtionInfo;
    }

    public List<RelatedCategoryModel> getSalesCategories() {
        return salesCategories;
    }

    public void setSalesCategories(List<RelatedCategoryModel> salesCategories) {
        this.salesCategories = salesCategories;
    }

    /**
     * Primitive long: with no "server_time" key in the JSON, Gson leaves it at 0, which callers
     * cannot tell apart from a real timestamp of zero.
     */
    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * The "comments" key is parsed as a whole ViewCommentResult, so that object carries its own
     * GenericResult fields inside this one.
     */
    public ViewCommentResult getRelatedComments() {
        return relatedComments;
    }

    public void setRelatedComments(ViewCommentResult relatedComments) {
        this.relatedComments = relatedComments;
    }
}
