/*
 * Holds a hot topic as read from JSON: title, content text and comment count.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class HotTopicModel {

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    /**
     * Primitive int, so a missing comment_number reads as 0, the same as a topic with no comments.
     */
    @SerializedName("comment_number")
    private int commentNumber;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }
}
