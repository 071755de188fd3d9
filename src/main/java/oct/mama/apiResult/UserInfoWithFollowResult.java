/*
 * Groups a user page reply: the profile, follow info, an evaluation story, hobby tags, a page of
 * dynamic items with a more flag, and share info. The fields are package-private, so classes in
 * this package can read them without the accessors. Gson maps them the same way as private fields.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import oct.mama.model.EvaluateStoryModel;
import oct.mama.model.FollowInfoModel;
import oct.mama.model.ShareInfoModel;
import oct.mama.model.UnionDynamicItemModel;
import oct.mama.model.UserProfileModel;

public class UserInfoWithFollowResult extends GenericResult {

    @SerializedName("user_info")
    UserProfileModel userInfo;

    @SerializedName("follow_info")
    FollowInfoModel followInfo;

    @SerializedName("eval_story")
    EvaluateStoryModel evaluateStory;

    /**
     * This is declared as ArrayList, not List. Gson builds an ArrayList for it, and the setter
     * accepts only an ArrayList.
     */
    @SerializedName("hobby_tags")
    ArrayList<String> hobbyTags;

    /**
     * This field has no annotation, so under Gson's default naming its JSON key is the field name,
     * "data".
     */
    List<UnionDynamicItemModel> data;

    @SerializedName("has_more")
    boolean hasMore;

    @SerializedName("share_info")
    ShareInfoModel shareInfo;

    public UserProfileModel getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserProfileModel userInfo) {
        this.userInfo = userInfo;
    }

    public FollowInfoModel getFollowInfo() {
        return followInfo;
    }

    public void setFollowInfo(FollowInfoModel followInfo) {
        this.followInfo = followInfo;
    }

    public EvaluateStoryModel getEvaluateStory() {
        return evaluateStory;
    }

    public void setEvaluateStory(EvaluateStoryModel evaluateStory) {
        this.evaluateStory = evaluateStory;
    }

    public ArrayList<String> getHobbyTags() {
        return hobbyTags;
    }

    public void setHobbyTags(ArrayList<String> hobbyTags) {
        this.hobbyTags = hobbyTags;
    }

    public List<UnionDynamicItemModel> getData() {
        return data;
    }

    public void setData(List<UnionDynamicItemModel> data) {
        this.data = data;
    }

    /**
     * isHasMore uses the is-prefix bean form for a boolean named hasMore, while the JSON key is
     * "has_more".
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public ShareInfoModel getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoModel shareInfo) {
        this.shareInfo = shareInfo;
    }
}
