/*
 * Wraps a single avatar URL read from the "avatar_url" JSON key; it stays null when the key is
 * missing.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class RandomUserModel {

    @SerializedName("avatar_url")
    private String avatarUrl;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
