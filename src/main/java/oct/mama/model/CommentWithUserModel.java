/*
 * Extends the comment record with the author's name, group name, group source name and pictures.
 * Gson fills both inherited and declared fields from the same JSON object, so one payload carries
 * the comment and its author details together.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class CommentWithUserModel extends CommentModel {
    @SerializedName("name")
    private String fromUserName;
    @SerializedName("group_name")
    private String fromUserGroupName;
    @SerializedName("source_name")
    private String fromUserGroupSourceName;
    /**
     * Kept as the single String received; this class does no splitting or parsing of it.
     */
    @SerializedName("pictures")
    private String pictures;

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserGroupName() {
        return fromUserGroupName;
    }

    public void setFromUserGroupName(String fromUserGroupName) {
        this.fromUserGroupName = fromUserGroupName;
    }

    public String getFromUserGroupSourceName() {
        return fromUserGroupSourceName;
    }

    public void setFromUserGroupSourceName(String fromUserGroupSourceName) {
        this.fromUserGroupSourceName = fromUserGroupSourceName;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }
}
