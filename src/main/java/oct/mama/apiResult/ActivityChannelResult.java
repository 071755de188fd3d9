/*
 * Holds the parsed reply for an activity channel list. Gson fills each field from the JSON key in
 * its SerializedName, so the Java names need not match the keys, and each getter and setter reads
 * or writes one field directly. Five lists hold AdvertisementGroupModel, one holds
 * LectureActivityModel, and one field is a plain URL string.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.AdvertisementGroupModel;
import oct.mama.model.LectureActivityModel;

/**
 * 获取活动频道列表的返回结果.
 */
public class ActivityChannelResult extends GenericResult {

    /**
     * Filled from micro_lectures; a missing key leaves this and every other list null rather than
     * empty, so callers must check before iterating.
     */
    @SerializedName("micro_lectures")
    private List<LectureActivityModel> weikeModels;

    @SerializedName("groupon_advers")
    private List<AdvertisementGroupModel> groupOnModels;

    @SerializedName("banner_advers")
    private List<AdvertisementGroupModel> bannerAdversModels;

    @SerializedName("shiyong_advers")
    private List<AdvertisementGroupModel> shiYongAdversModels;

    @SerializedName("more_advers")
    private List<AdvertisementGroupModel> genDuoAdversModels;

    /**
     * evaluate_url arrives as a raw string and stays null when the key is absent.
     */
    @SerializedName("evaluate_url")
    private String evaluateUrl;

    @SerializedName("lectures_advers")
    private List<AdvertisementGroupModel> lecturesadversAdvers;

    /**
     * Returns the stored list itself, so changes the caller makes to it show in this result.
     */
    public List<LectureActivityModel> getWeikeModels() {
        return weikeModels;
    }

    public void setWeikeModels(List<LectureActivityModel> weikeModels) {
        this.weikeModels = weikeModels;
    }

    public List<AdvertisementGroupModel> getGroupOnModels() {
        return groupOnModels;
    }

    public void setGroupOnModels(List<AdvertisementGroupModel> groupOnModels) {
        this.groupOnModels = groupOnModels;
    }

    public List<AdvertisementGroupModel> getBannerAdversModels() {
        return bannerAdversModels;
    }

    public void setBannerAdversModels(List<AdvertisementGroupModel> bannerAdversModels) {
        this.bannerAdversModels = bannerAdversModels;
    }

    public List<AdvertisementGroupModel> getShiYongAdversModels() {
        return shiYongAdversModels;
    }

    public void setShiYongAdversModels(List<AdvertisementGroupModel> shiYongAdversModels) {
        this.shiYongAdversModels = shiYongAdversModels;
    }

    public List<AdvertisementGroupModel> getGenDuoAdversModels() {
        return genDuoAdversModels;
    }

    public void setGenDuoAdversModels(List<AdvertisementGroupModel> genDuoAdversModels) {
        this.genDuoAdversModels = genDuoAdversModels;
    }

    public String getEvaluateUrl() {
        return evaluateUrl;
    }

    public void setEvaluateUrl(String evaluateUrl) {
        this.evaluateUrl = evaluateUrl;
    }

    public List<AdvertisementGroupModel> getLecturesadversAdvers() {
        return lecturesadversAdvers;
    }

    public void setLecturesadversAdvers(List<AdvertisementGroupModel> lecturesadversAdvers) {
        this.lecturesadversAdvers = lecturesadversAdvers;
    }
}
