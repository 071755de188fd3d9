/*
 * Carries one article row as Gson reads it from JSON: id, title, content text, a picture reference
 * and flag, an essence flag, publish time, comment count, and the author's name and avatar url. No
 * logic runs here; each field is filled from its annotated key and read back through plain
 * accessors.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class ArticleListItemModel {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("picture_uuid")
    private String pictureUuid;

    /**
     * Sent as its own flag apart from picture_uuid; nothing here ties the two together, so the
     * flag and the uuid hold whatever the data gives.
     */
    @SerializedName("has_picture")
    private boolean hasPicture;

    /**
     * The JSON key is_essence lands in a field named essence, which gives the getter isEssence.
     * Because the annotation fixes the key, the field can be renamed without changing the JSON.
     */
    @SerializedName("is_essence")
    private boolean essence;

    /**
     * Kept as a long exactly as sent; no unit or time zone is applied here.
     */
    @SerializedName("publish_time")
    private long publishTime;

    /**
     * Primitive int, so a missing comment_number reads as 0.
     */
    @SerializedName("comment_number")
    private int commentNumber;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("avatar_url")
    private String avatarUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    /**
     * The getter name comes from putting is in front of the field name hasPicture.
     */
    public boolean isHasPicture() {
        return hasPicture;
    }

    public void setHasPicture(boolean hasPicture) {
        this.hasPicture = hasPicture;
    }

    public boolean isEssence() {
        return essence;
    }

    public void setEssence(boolean essence) {
        this.essence = essence;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
