/*
 * Describes one comment as shown in a comment view, adding author, reply-target, group-flag and
 * picture fields to those of CommentModel. All of them are bound to JSON keys by Gson's
 * @SerializedName. ViewCommentModel holds one of these as a root and others as its children.
 * Absent keys leave null, 0 or false.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewCommentItemModel extends CommentModel {

    @SerializedName("avatar_url")
    private String avatarUrl;

    @SerializedName("to_user_name")
    private String toUserName;

    @SerializedName("to_user_id")
    private int toUserId;

    @SerializedName("user_name")
    private String userName;

    /**
     * The field name does not match the key: to_group_name fills toUserGroupSourceName, while
     * source_name below fills userGroupSourceName. The to_ key and the plain key must not be
     * swapped when reading or writing these.
     */
    @SerializedName("to_group_name")
    private String toUserGroupSourceName;

    @SerializedName("reference")
    private String reference;

    @SerializedName("is_current_group")
    private boolean isCurrentUserGroup;

    @SerializedName("is_union_group")
    private boolean isUnionGroup;

    /**
     * Gson builds a List for pictures only when the key is present; otherwise the getter returns
     * null, so callers must check before iterating. The getter and setter hand over the same list
     * reference, so changes made to it show in the model.
     */
    @SerializedName("pictures")
    private List<String> pictures;

    @SerializedName("user_level")
    private int userLevel;

    @SerializedName("source_name")
    private String userGroupSourceName;

    @SerializedName("is_ident_group")
    private boolean isIdentGroup;

    public String getUserGroupSourceName() {
        return userGroupSourceName;
    }

    public void setUserGroupSourceName(String userGroupSourceName) {
        this.userGroupSourceName = userGroupSourceName;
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

    public String getToUserName() {
        return toUserName;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserGroupSourceName() {
        return toUserGroupSourceName;
    }

    public void setToUserGroupSourceName(String toUserGroupSourceName) {
        this.toUserGroupSourceName = toUserGroupSourceName;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * The get prefix on a boolean makes the bean property isCurrentUserGroup. The key
     * is_current_group comes from the annotation and does not depend on accessor names.
     */
    public boolean getIsCurrentUserGroup() {
        return isCurrentUserGroup;
    }

    public void setIsCurrentUserGroup(boolean currentUserGroup) {
        this.isCurrentUserGroup = currentUserGroup;
    }

    public boolean getIsUnionGroup() {
        return isUnionGroup;
    }

    public void setIsUnionGroup(boolean unionGroup) {
        this.isUnionGroup = unionGroup;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public boolean isIdentGroup() {
        return isIdentGroup;
    }

    public void setIdentGroup(boolean identGroup) {
        isIdentGroup = identGroup;
    }
}
