/*
 * Gson-mapped paging reply: a list of FollowerModel read from the JSON key "data" and a "has_more"
 * boolean, both exposed through plain getters and setters.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.FollowerModel;

public class FollowerResult extends GenericResult {

    @SerializedName("data")
    private List<FollowerModel> followerModelList;

    /**
     * A missing key leaves it false.
     */
    @SerializedName("has_more")
    private boolean hasMore;

    public List<FollowerModel> getFollowerModelList() {
        return followerModelList;
    }

    public void setFollowerModelList(List<FollowerModel> followerModelList) {
        this.followerModelList = followerModelList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
