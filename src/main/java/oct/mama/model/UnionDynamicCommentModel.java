/*
 * Represents one comment in the union feed: its id, the writer and the user it answers as id and
 * name pairs, the text, and a creation time kept as a raw long.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable because UnionDynamicItemModel, itself Serializable, keeps these in its comments
 * list. Java serialization of an item fails with NotSerializableException if any element cannot be
 * serialized.
 */
public class UnionDynamicCommentModel implements Serializable {

    @SerializedName("comment_id")
    private int commentId;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("user_name")
    private String userName;

    /**
     * A missing "to_user_id" leaves 0 and a missing "to_user_name" leaves null. The code does not
     * distinguish either from a real target.
     */
    @SerializedName("to_user_id")
    private int toUserId;

    @SerializedName("to_user_name")
    private String toUserName;

    @SerializedName("content")
    private String content;

    @SerializedName("create_time")
    private long createTime;

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
