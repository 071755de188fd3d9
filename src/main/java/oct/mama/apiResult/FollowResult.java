/*
 * Carries a follower count and changes the result code so that three specific codes read as 0.
 * Every other code passes through unchanged.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

public class FollowResult extends GenericResult {
    @SerializedName("follower_count")
    int followerCount;

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    /**
     * Any caller of getCode, including shared handling in the base class, sees 0 for these three
     * codes. So 226001 becomes 0, while 226003 stays 226003.
     */
    @Override
    public int getCode() {
        if (super.getCode() == 226000 || super.getCode() == 226001 || super.getCode() == 226002) {
            return 0;
        }
        return super.getCode();
    }
}
