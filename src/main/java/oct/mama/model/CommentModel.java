/*
 * Mirrors one comment record as decoded by Gson, each field bound to the JSON key in its
 * SerializedName annotation and exposed through plain getters and setters. Besides the text it
 * carries int ids linking the comment to its author, the author's group, a parent comment, a
 * target entity and two evaluate articles, plus a deletion flag with who deleted it and when.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class CommentModel {
    /**
     * Ids are int, so a key missing from the JSON leaves the field at 0. Code reading toCommentId
     * or the article ids cannot tell an absent value from an explicit 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("from_user")
    private int fromUser;
    @SerializedName("from_user_group")
    private int fromUserGroup;
    @SerializedName("to_comment")
    private int toCommentId;
    /**
     * entityType is free text, unlike the numeric ids; this class does not restrict which strings
     * it may hold.
     */
    @SerializedName("entity_type")
    private String entityType;
    @SerializedName("entity_id")
    private int entityId;
    @SerializedName("evaluate_article")
    private int evaluateArticleId;
    @SerializedName("assoc_evaluate_article")
    private int assocEvaluateArticleId;
    @SerializedName("content")
    private String content;
    /**
     * publishTime and deleteTime are longs copied straight from JSON; no unit or time-zone
     * handling happens here.
     */
    @SerializedName("publish_time")
    private long publishTime;
    /**
     * The accessors for isDel are isDel and setDel, and deletedBy reads the key delete_by.
     * Renaming a field is harmless to decoding, but changing a key string stops that value from
     * being filled.
     */
    @SerializedName("is_del")
    private boolean isDel;
    @SerializedName("delete_by")
    private int deletedBy;
    @SerializedName("delete_time")
    private long deleteTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFromUser() {
        return fromUser;
    }

    public void setFromUser(int fromUser) {
        this.fromUser = fromUser;
    }

    public int getFromUserGroup() {
        return fromUserGroup;
    }

    public void setFromUserGroup(int fromUserGroup) {
        this.fromUserGroup = fromUserGroup;
    }

    public int getToCommentId() {
        return toCommentId;
    }

    public void setToCommentId(int toCommentId) {
        this.toCommentId = toCommentId;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean isDel) {
        this.isDel = isDel;
    }

    public int getDeletedBy() {
        return deletedBy;
    }

    public void setDeletedBy(int deletedBy) {
        this.deletedBy = deletedBy;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public int getEvaluateArticleId() {
        return evaluateArticleId;
    }

    public void setEvaluateArticleId(int evaluateArticleId) {
        this.evaluateArticleId = evaluateArticleId;
    }

    public int getAssocEvaluateArticleId() {
        return assocEvaluateArticleId;
    }

    public void setAssocEvaluateArticleId(int assocEvaluateArticleId) {
        this.assocEvaluateArticleId = assocEvaluateArticleId;
    }
}
