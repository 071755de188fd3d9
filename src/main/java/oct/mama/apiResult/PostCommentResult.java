/*
 * Holds the server's reply to a posted comment: the comment model under "data", a string under
 * "html", the "added_exp" count and the "comment_id" number.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.model.ViewCommentItemModel;

public class PostCommentResult
    extends GenericResult {
  @SerializedName("data")
  private ViewCommentItemModel postedComment;
  /**
   * The payload's "html" key fills commentTemplate; the string is stored as received with no
   * parsing here.
   */
  @SerializedName("html")
  private String commentTemplate;
  @SerializedName("added_exp")
  private int addedExp;
  /**
   * An int that defaults to 0 when "comment_id" is missing.
   */
  @SerializedName("comment_id")
  private int commentId;

  public ViewCommentItemModel getPostedComment() {
    return postedComment;
  }

  public void setPostedComment(ViewCommentItemModel postedComment) {
    this.postedComment = postedComment;
  }

  public String getCommentTemplate() {
    return commentTemplate;
  }

  public void setCommentTemplate(String commentTemplate) {
    this.commentTemplate = commentTemplate;
  }

  public int getAddedExp() {
    return addedExp;
  }

  public void setAddedExp(int addedExp) {
    this.addedExp = addedExp;
  }

  public int getCommentId() {
    return commentId;
  }

  public void setCommentId(int commentId) {
    this.commentId = commentId;
  }
}
