/*
 * Links an item to an evaluate request and an article, with a flag that tells whether it was
 * submitted, all read from JSON.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class MultiGoodsItemModel {

    @SerializedName("id")
    private int id;

    @SerializedName("evaluate_request_id")
    private int evaluateRequestId;

    @SerializedName("article_id")
    private int articleId;

    /**
     * The JSON key is_submit maps to the field submit, which gives the accessors isSubmit and
     * setSubmit; a missing key reads as false.
     */
    @SerializedName("is_submit")
    private boolean submit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEvaluateRequestId() {
        return evaluateRequestId;
    }

    public void setEvaluateRequestId(int evaluateRequestId) {
        this.evaluateRequestId = evaluateRequestId;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public boolean isSubmit() {
        return submit;
    }

    public void setSubmit(boolean submit) {
        this.submit = submit;
    }
}
