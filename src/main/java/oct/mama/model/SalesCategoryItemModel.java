/*
 * Adds per-category counters to SalesCategoryModel; Gson fills these fields together with the
 * inherited ones when this class is the target type.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class SalesCategoryItemModel extends SalesCategoryModel {

    @SerializedName("view_quantity")
    private int viewQuantity;
    @SerializedName("comment_count")
    private int commentCount;
    /**
     * This field is bound to "category_num_count", not "product_count". Gson rejects a class whose
     * hierarchy maps two fields to one JSON key, so a key added here must not repeat one used by
     * the superclass.
     */
    @SerializedName("category_num_count")
    private int productCount;
    @SerializedName("groupon_count")
    private int grouponCount;
    @SerializedName("evaluate_count")
    private int evaluateCount;

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public int getGrouponCount() {
        return grouponCount;
    }

    public void setGrouponCount(int grouponCount) {
        this.grouponCount = grouponCount;
    }

    public int getEvaluateCount() {
        return evaluateCount;
    }

    public void setEvaluateCount(int evaluateCount) {
        this.evaluateCount = evaluateCount;
    }

    public int getViewQuantity() {
        return viewQuantity;
    }

    public void setViewQuantity(int viewQuantity) {
        this.viewQuantity = viewQuantity;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
