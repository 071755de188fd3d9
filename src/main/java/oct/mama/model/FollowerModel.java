/*
 * Describes one user in a follower list, read by Gson from the annotated keys. followerCount is
 * filled from "follower_to_ed_count", not from "follower_count" as in FollowInfoModel. If that key
 * stops matching, Gson silently leaves the field at 0. The booleans and ints default to false and
 * 0 when their keys are absent.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class FollowerModel
{
    @SerializedName("name")
    private String name;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("follower_to_ed_count")
    private int followerCount;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("has_followed")
    private boolean hasFollowed;
    @SerializedName("user_level")
    private int userLevel;
    @SerializedName("is_ident_group")
    private boolean isIdentGroup;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAvatarUrl()
    {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl)
    {
        this.avatarUrl = avatarUrl;
    }

    public int getFollowerCount()
    {
        return followerCount;
    }

    public void setFollowerCount(int followerCount)
    {
        this.followerCount = followerCount;
    }

    public int getUserId()
    {
        return userId;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public boolean isHasFollowed()
    {
        return hasFollowed;
    }

    public void setHasFollowed(boolean hasFollowed)
    {
        this.hasFollowed = hasFollowed;
    }

    public int getUserLevel()
    {
        return userLevel;
    }

    public void setUserLevel(int userLevel)
    {
        this.userLevel = userLevel;
    }

    /**
     * As in EvaluateMembersModel, the field keeps its is-prefix and the accessors drop it.
     */
    public boolean isIdentGroup()
    {
        return isIdentGroup;
    }

    public void setIdentGroup(boolean identGroup)
    {
        isIdentGroup = identGroup;
    }
}
