/*
 * Holds an ordinary product's detail page as read by Gson: base product data, the description as
 * an HTML string and as an address, a recommendation page address, slideshow pictures, extra info,
 * sales categories and a nested comment result. It uses the same keys as GrouponDetailResult,
 * except that "product" becomes a ProductDetailModel and there is no server time.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.DetailAdditionInfoModel;
import oct.mama.model.ProductDetailModel;
import oct.mama.model.ProductPictureModel;
import oct.mama.model.RelatedCategoryModel;

/**
 * 商品详情返回结果
 */

public class ProductDetailResult extends GenericResult {

    // 商品基本信息对象
    @SerializedName("product")
    private ProductDetailModel product;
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
    // 商品评论列表（类同评论详情接口）
    @SerializedName("comments")
    private ViewCommentResult relatedComments;

    public ProductDetailModel getProduct() {
        return product;
    }

    public void setProduct(ProductDetailModel product) {
        this.product = product;
    }

    /**
     * The "details" HTML and "detail_url" are read independently; either is null if the server
     * omits its key, and this class does not choose between them.
     */
    public String getDetailText() {
        return detailText;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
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

    /**
     * This getter comes after the pictures and extra-info accessors, unlike the field order; the
     * order of members has no effect on how Gson maps keys.
     */
    public String getDetailBaseUrl() {
        return detailBaseUrl;
    }

    public void setDetailBaseUrl(String detailBaseUrl) {
        this.detailBaseUrl = detailBaseUrl;
    }

    public List<RelatedCategoryModel> getSalesCategories() {
        return salesCategories;
    }

    public void setSalesCategories(List<RelatedCategoryModel> salesCategories) {
        this.salesCategories = salesCategories;
    }

    /**
     * The "comments" object is parsed as a full ViewCommentResult, nested result fields included.
     */
    public ViewCommentResult getRelatedComments() {
        return relatedComments;
    }

    public void setRelatedComments(ViewCommentResult relatedComments) {
        this.relatedComments = relatedComments;
    }
}
