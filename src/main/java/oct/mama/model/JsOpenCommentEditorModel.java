/*
 * Holds the values of a JSON payload with the keys type, id, commentID, commentUserName,
 * grouponID, pictureEnable and __dataType, filled by Gson from the annotations. The ids are kept
 * as Strings. The accessors add no logic of their own.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class JsOpenCommentEditorModel {
    /**
     * These fields have package access rather than private, so other classes in oct.mama.model can
     * read and write them without the accessors.
     */
    @SerializedName("type")
    String entityType;

    @SerializedName("id")
    String entityId;

    @SerializedName("commentID")
    String toComment;

    @SerializedName("commentUserName")
    String toCommentUserName;

    @SerializedName("grouponID")
    String grouponId;

    /**
     * Left false when the key is missing, since Gson keeps the primitive default.
     */
    @SerializedName("pictureEnable")
    boolean pictureEnable;

    @SerializedName("__dataType")
    String dataType;

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getToComment() {
        return toComment;
    }

    public void setToComment(String toComment) {
        this.toComment = toComment;
    }

    public String getToCommentUserName() {
        return toCommentUserName;
    }

    public void setToCommentUserName(String toCommentUserName) {
        this.toCommentUserName = toCommentUserName;
    }

    public String getGrouponId() {
        return grouponId;
    }

    public void setGrouponId(String grouponId) {
        this.grouponId = grouponId;
    }

    public boolean isPictureEnable() {
        return pictureEnable;
    }

    public void setPictureEnable(boolean pictureEnable) {
        this.pictureEnable = pictureEnable;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
