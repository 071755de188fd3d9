/*
 * Holds a user's id, avatar and level read from "user_id", "user_avatar" and "user_level". These
 * keys differ from the "avatar" key used by UnionDynamicItemModel, so the two models cannot parse
 * each other's JSON.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class UnionDynamicUserInfoModel {

    @SerializedName("user_id")
    private int userId;

    @SerializedName("user_avatar")
    private String userAvatar;

    @SerializedName("user_level")
    private int userLevel;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
