/*
 * Holds follow counts and the follow state, filled by Gson from follower_count, followed_count,
 * has_followed and my_followed_tips. The fields are package-private, so code in oct.mama.model can
 * reach them without the accessors. A missing key gives 0, false or null.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class FollowInfoModel
{
    @SerializedName("follower_count")
    int followerCount;

    @SerializedName("followed_count")
    int followedCount;

    @SerializedName("has_followed")
    boolean hasFollowed;

    @SerializedName("my_followed_tips")
    String myFollowedTips;

    public int getFollowerCount()
    {
        return followerCount;
    }

    public void setFollowerCount(int followerCount)
    {
        this.followerCount = followerCount;
    }

    public int getFollowedCount()
    {
        return followedCount;
    }

    public void setFollowedCount(int followedCount)
    {
        this.followedCount = followedCount;
    }

    public boolean isHasFollowed()
    {
        return hasFollowed;
    }

    public void setHasFollowed(boolean hasFollowed)
    {
        this.hasFollowed = hasFollowed;
    }

    public String getMyFollowedTips()
    {
        return myFollowedTips;
    }

    public void setMyFollowedTips(String myFollowedTips)
    {
        this.myFollowedTips = myFollowedTips;
    }
}
