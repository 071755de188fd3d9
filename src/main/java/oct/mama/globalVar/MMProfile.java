package oct.mama.globalVar;

import com.google.gson.annotations.SerializedName;

import oct.mama.model.UserProfileModel;

/**
 * Profile of the signed-in user.
 */
public class MMProfile {

    /**
     * Gson leaves this null when "user_info" is missing, and hasBabyInfo() then returns false.
     */
    @SerializedName("user_info")
    private UserProfileModel userInfo;

    public UserProfileModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserProfileModel userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Baby info is set when the gender and a birth time (not 0 and not -3, the unset value) are.
     */
    public boolean hasBabyInfo() {
        return userInfo != null && userInfo.getBabyGender() != null
                && userInfo.getBabyBirth() != 0 && userInfo.getBabyBirth() != -3;
    }
}
