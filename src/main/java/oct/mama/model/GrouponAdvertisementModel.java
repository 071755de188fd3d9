package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Advertisement groupon model.
 *
 */
public class GrouponAdvertisementModel {

    /**
     * 首页广告组.
     */
    @SerializedName("advertisement")
    private AdvertisementGroupModel advertisement;

    /**
     * 品类数组.
     */
    @SerializedName("products")
    private List<GrouponAdvertisementProduct> products;

    /**
     * 商品最新评论.
     */
    @SerializedName("latest_comment")
    private CommentWithUserModel latestComment;

    /**
     * Get 首页广告组.
     *
     * @return 首页广告组
     */
    public AdvertisementGroupModel getAdvertisement() {
        // Null when advertisement is absent.
        return advertisement;
    }

    /**
     * Set 首页广告组.
     *
     * @param advertisement 首页广告组
     */
    public void setAdvertisement(AdvertisementGroupModel advertisement) {
        this.advertisement = advertisement;
    }

    /**
     * Get 品类数组.
     *
     * @return 品类数组
     */
    public List<GrouponAdvertisementProduct> getProducts() {
        // Returns the stored list itself, not a copy, so changes by the caller show up here. Null
        // when products is absent.
        return products;
    }

    /**
     * Set 品类数组.
     *
     * @param products 品类数组
     */
    public void setProducts(List<GrouponAdvertisementProduct> products) {
        this.products = products;
    }

    /**
     * Get 商品最新评论.
     *
     * @return 商品最新评论
     */
    public CommentWithUserModel getLatestComment() {
        // Null when latest_comment is absent, so check before use.
        return latestComment;
    }

    /**
     * Set 商品最新评论.
     *
     * @param latestComment 商品最新评论
     */
    public void setLatestComment(CommentWithUserModel latestComment) {
        this.latestComment = latestComment;
    }
}
