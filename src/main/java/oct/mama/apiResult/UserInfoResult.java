/*
 * Holds a user profile reply: the profile, a server time, an identity flag and the hobby tag
 * strings. Gson fills each field from its key, and with no declared constructor the implicit one
 * serves.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.UserProfileModel;

public class UserInfoResult extends GenericResult {

    @SerializedName("user_info")
    private UserProfileModel userProfile;

    /**
     * The server time is a long stored as sent, with no unit conversion; it is 0 if the key is
     * absent.
     */
    @SerializedName("server_time")
    private long serverTime;

    @SerializedName("is_identify_of_id")
    private boolean isIdentifyOfID;

    @SerializedName("hobby_tags")
    private List<String> hobbyTagList;

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public UserProfileModel getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfileModel userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * Gson reads the field directly, so the getIsIdentifyOfID name matters only to code that calls
     * it.
     */
    public boolean getIsIdentifyOfID() {
        return isIdentifyOfID;
    }

    public void setIsIdentifyOfID(boolean isIdentifyOfID) {
        this.isIdentifyOfID = isIdentifyOfID;
    }

    public List<String> getHobbyTagList() {
        return hobbyTagList;
    }

    public void setHobbyTagList(List<String> hobbyTagList) {
        this.hobbyTagList = hobbyTagList;
    }
}
