/*
 * Gson result for publishing an article: the new article's id and the experience added.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

public class ArticlePublishResult extends GenericResult {

    @SerializedName("article_id")
    private int articleId;

    @SerializedName("added_exp")
    private int addedExp;

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public int getAddedExp() {
        return addedExp;
    }

    public void setAddedExp(int addedExp) {
        this.addedExp = addedExp;
    }
}
