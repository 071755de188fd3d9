/*
 * Holds one entry of a tag's content list: entry and article ids, author name and avatar key,
 * text, a single picture key, a like count and the like flag. Gson fills the fields from the
 * annotated keys and leaves defaults for missing ones. The accessors perform no checks.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class TagListItemModel {

    @SerializedName("id")
    private int id;

    @SerializedName("article_id")
    private int articleId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("avatar_uuid")
    private String avatarUuid;

    @SerializedName("content")
    private String content;

    /**
     * A single string here, not a list as in ReportInfoModel, so a JSON array under this key fails
     * the parse.
     */
    @SerializedName("picture_uuid")
    private String pictureUuid;

    @SerializedName("like_count")
    private int likeCount;

    /**
     * Named like but mapped from "is_like". This is the boolean flag, the count lives in
     * likeCount, and setting one does not update the other.
     */
    @SerializedName("is_like")
    private boolean like;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUuid() {
        return avatarUuid;
    }

    public void setAvatarUuid(String avatarUuid) {
        this.avatarUuid = avatarUuid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
