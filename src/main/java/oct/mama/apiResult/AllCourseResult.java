/*
 * Holds the all-courses page reply: Gson maps server_time, the micro_lecture_ads list, the
 * micro_lectures course list and the has_more flag onto fields exposed by plain accessors.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.AdvertisementGroupModel;
import oct.mama.model.SmallCourseModel;

/**
 *
 * Description : 全部课程页面接口返回结果
 *
 */
public class AllCourseResult extends GenericResult {

    /**
     * Kept as a long so values beyond int range fit; it reads 0 when the key is absent.
     */
    @SerializedName("server_time")
    private long serverTime;

    @SerializedName("micro_lecture_ads")
    private List<AdvertisementGroupModel> bannerModels;

    @SerializedName("micro_lectures")
    private List<SmallCourseModel> smallCourseModels;

    @SerializedName("has_more")
    private boolean hasMore;

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public List<AdvertisementGroupModel> getBannerModels() {
        return bannerModels;
    }

    public void setBannerModels(List<AdvertisementGroupModel> bannerModels) {
        this.bannerModels = bannerModels;
    }

    public List<SmallCourseModel> getSmallCourseModels() {
        return smallCourseModels;
    }

    public void setSmallCourseModels(List<SmallCourseModel> smallCourseModels) {
        this.smallCourseModels = smallCourseModels;
    }

    /**
     * Named getHasMore rather than isHasMore; the value is false when has_more is missing from the
     * JSON.
     */
    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
