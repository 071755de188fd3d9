/*
 * Holds one page of comments with a title, a more flag and two totals. The server sends the totals
 * as separate counts, one for all comments and one for the group. Nothing here relates them to the
 * size of the comments list. Missing keys leave the counts 0, the flag false and the list null.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.ViewCommentModel;

public class ViewCommentResult extends GenericResult {

    @SerializedName("more")
    private boolean hasMore;

    @SerializedName("comments")
    private List<ViewCommentModel> comments;

    @SerializedName("title")
    private String title;

    /**
     * The field names say Count while the keys say "total"; the getters follow the field names.
     */
    @SerializedName("comments_all_total")
    private int commentsAllCount;

    @SerializedName("comments_group_total")
    private int commentsGroupCount;

    public ViewCommentResult() {

    }

    public List<ViewCommentModel> getComments() {
        return comments;
    }

    public void setComments(List<ViewCommentModel> comments) {
        this.comments = comments;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCommentsAllCount() {
        return commentsAllCount;
    }

    public void setCommentsAllCount(int commentsAllCount) {
        this.commentsAllCount = commentsAllCount;
    }

    public int getCommentsGroupCount() {
        return commentsGroupCount;
    }

    public void setCommentsGroupCount(int commentsGroupCount) {
        this.commentsGroupCount = commentsGroupCount;
    }
}
