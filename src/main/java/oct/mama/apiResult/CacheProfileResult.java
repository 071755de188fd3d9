/*
 * Gson result for a user profile: identity, level, avatar, group and status fields, each bound to
 * a JSON key, with plain getters and setters. Several Java names differ from their keys, so
 * renaming either side breaks the mapping.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.UserStatus;

public class CacheProfileResult extends GenericResult {

    @SerializedName("id")
    private int id;

    @SerializedName("mm_id")
    private String mamaId;

    @SerializedName("user_level")
    private int userLevel;

    @SerializedName("avatar_url")
    private String avatarUrl;

    @SerializedName("group_id")
    private int groupId;

    @SerializedName("name")
    private String name;

    @SerializedName("status")
    private UserStatus userStatus;

    @SerializedName("group_name")
    private String groupName;

    @SerializedName("group_owner")
    private int groupOwner;

    @SerializedName("source_name")
    private String sourceName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMamaId() {
        return mamaId;
    }

    public void setMamaId(String mamaId) {
        this.mamaId = mamaId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupOwner() {
        return groupOwner;
    }

    public void setGroupOwner(int groupOwner) {
        this.groupOwner = groupOwner;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
