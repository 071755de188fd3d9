/*
 * Gathers one tag album reply: the tag description, its goods sales list, the related products, a
 * recommended flag and share info. Gson fills each field from the snake_case key on its
 * annotation, and the class only stores and returns these values. Absent keys leave objects and
 * lists null and the flag false.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.ShareInfoModel;
import oct.mama.model.TagDescriptionModel;
import oct.mama.model.TagGoodsSalesModel;
import oct.mama.model.TagRelateProductsModel;

public class TagAlbumResult extends GenericResult {

    @SerializedName("tag_description")
    private TagDescriptionModel tagDescriptionModel;

    /**
     * The JSON key is "good_sales", while the field and accessors say goodsSales. A field rename
     * is safe only while this annotation keeps the key.
     */
    @SerializedName("good_sales")
    private List<TagGoodsSalesModel> goodsSalesList;

    @SerializedName("relate_products")
    private List<TagRelateProductsModel> relateProductsList;

    @SerializedName("has_recommended")
    private boolean hasRecommended;

    @SerializedName("share_info")
    private ShareInfoModel shareInfoModel;

    public TagAlbumResult() {
    }

    public TagDescriptionModel getTagDescriptionModel() {
        return tagDescriptionModel;
    }

    public void setTagDescriptionModel(TagDescriptionModel tagDescriptionModel) {
        this.tagDescriptionModel = tagDescriptionModel;
    }

    public List<TagGoodsSalesModel> getGoodsSalesList() {
        return goodsSalesList;
    }

    public void setGoodsSalesList(List<TagGoodsSalesModel> goodsSalesList) {
        this.goodsSalesList = goodsSalesList;
    }

    public List<TagRelateProductsModel> getRelateProductsList() {
        return relateProductsList;
    }

    public void setRelateProductsList(List<TagRelateProductsModel> relateProductsList) {
        this.relateProductsList = relateProductsList;
    }

    /**
     * This accessor is named hasRecommended rather than in a get or is form, so bean-style tools
     * that look for getters will not find the property. Gson is unaffected because it reads fields
     * directly.
     */
    public boolean hasRecommended() {
        return hasRecommended;
    }

    public void setHasRecommended(boolean hasRecommended) {
        this.hasRecommended = hasRecommended;
    }

    public ShareInfoModel getShareInfoModel() {
        return shareInfoModel;
    }

    public void setShareInfoModel(ShareInfoModel shareInfoModel) {
        this.shareInfoModel = shareInfoModel;
    }
}
