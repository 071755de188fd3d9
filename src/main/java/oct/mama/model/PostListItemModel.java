/*
 * Carries one post list entry parsed by Gson. It holds ids of the post and its article, an entity
 * given by id plus a type string, the author's name and avatar, a publish time, the counters under
 * "comment" and "like", and the has_like flag. Missing keys leave numbers at 0, booleans false and
 * strings null. Nothing here checks or links fields; each accessor reads or writes one.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class PostListItemModel {

    @SerializedName("id")
    private int id;

    /**
     * A JSON number here must fit an int, and Gson also reads a quoted numeric string such as "42"
     * as 42.
     */
    @SerializedName("article_id")
    private int articleId;

    @SerializedName("article_title")
    private String articleTitle;

    @SerializedName("entity_id")
    private int entityId;

    @SerializedName("entity_type")
    private String entityType;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("avatar")
    private String avatar;

    /**
     * Stored as the raw long that was sent; no unit or conversion is applied here.
     */
    @SerializedName("publish_time")
    private long publishTime;

    @SerializedName("comment")
    private int comment;

    @SerializedName("like")
    private int like;

    /**
     * Not tied to like: flipping this flag leaves the count unchanged, so code that toggles a like
     * must update both fields itself.
     */
    @SerializedName("has_like")
    private boolean hasLike;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public boolean isHasLike() {
        return hasLike;
    }

    public void setHasLike(boolean hasLike) {
        this.hasLike = hasLike;
    }
}
