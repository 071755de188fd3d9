/*
 * Represents one report entry decoded by Gson: author identity and level, group name and flag,
 * text content, picture keys, publish time, a recommend rate and tag objects. Nested "tags"
 * entries become ReportPointModel instances, so each tag's JSON must match that class. Getters
 * hand out the stored lists themselves, so changes made through them alter this object.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportInfoModel {

    @SerializedName("id")
    private int id;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("name")
    private String name;

    @SerializedName("avatar_url")
    private String avatarUrl;

    @SerializedName("user_level")
    private int userLevel;

    @SerializedName("group_name")
    private String groupName;

    /**
     * Bound to the key "is_ident_group" although the field drops the "is"; Gson matches by the
     * annotation, not by the field or getter name.
     */
    @SerializedName("is_ident_group")
    private boolean identGroup;

    @SerializedName("content")
    private String content;

    /**
     * Unlike the single-string picture_uuid fields of the other models, this key must hold a JSON
     * array; a plain string makes Gson throw JsonSyntaxException for the whole parse.
     */
    @SerializedName("picture_uuid")
    private List<String> pictureUuid;

    @SerializedName("publish_time")
    private long publishTime;

    /**
     * Must be a whole number within int range; a value such as 4.5 makes the parse fail rather
     * than round.
     */
    @SerializedName("recommend_rate")
    private int recommendRate;

    @SerializedName("tags")
    private List<ReportPointModel> tags;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isIdentGroup() {
        return identGroup;
    }

    public void setIdentGroup(boolean identGroup) {
        this.identGroup = identGroup;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(List<String> pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getRecommendRate() {
        return recommendRate;
    }

    public void setRecommendRate(int recommendRate) {
        this.recommendRate = recommendRate;
    }

    public List<ReportPointModel> getTags() {
        return tags;
    }

    public void setTags(List<ReportPointModel> tags) {
        this.tags = tags;
    }
}
