/*
 * Response for the recommended-evaluation page, gathering several independent blocks in one reply:
 * application data, recommended classes, an advertising banner, a tips banner, upcoming live
 * sessions and a has_more paging flag. Gson maps each snake_case key onto its field. Any block the
 * server leaves out stays null, or false in the case of hasMore.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.ApplyDataModel;
import oct.mama.model.BannerModel;
import oct.mama.model.ClassListModel;
import oct.mama.model.EvalLiveDataModel;

/**
 * 获取推荐评测接口返回结果
 *
 */
public class GetRecommendedEvalResult extends GenericResult {
    //region 数据成员
    @SerializedName("apply_data")
    List<ApplyDataModel> applyData; // 申请数据
    @SerializedName("class_list")
    List<ClassListModel> classList; // 推荐课堂
    @SerializedName("eval_adver")
    BannerModel evalAdver; // 评测学堂的广告位
    /**
     * No SerializedName here, so the key is tips. It shares BannerModel with eval_adver, so both
     * blocks parse the same way.
     */
    BannerModel tips; // 提示信息
    @SerializedName("eval_live_data")
    List<EvalLiveDataModel> evalLiveData; // 即将进行的直播
    /**
     * These fields carry no access modifier, so code in oct.mama.apiResult can reach them without
     * the getters.
     */
    @SerializedName("has_more")
    boolean hasMore; // 是否有下一页
    //endregion

    //region Getter and Setter
    public BannerModel getTips() {
        return tips;
    }

    public void setTips(BannerModel tips) {
        this.tips = tips;
    }

    public List<ClassListModel> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassListModel> classList) {
        this.classList = classList;
    }

    public List<ApplyDataModel> getApplyData() {
        return applyData;
    }

    public void setApplyData(List<ApplyDataModel> applyData) {
        this.applyData = applyData;
    }

    public BannerModel getEvalAdver() {
        return evalAdver;
    }

    public void setEvalAdver(BannerModel evalAdver) {
        this.evalAdver = evalAdver;
    }

    public List<EvalLiveDataModel> getEvalLiveData() {
        return evalLiveData;
    }

    public void setEvalLiveData(List<EvalLiveDataModel> evalLiveData) {
        this.evalLiveData = evalLiveData;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
    //endregion
}
