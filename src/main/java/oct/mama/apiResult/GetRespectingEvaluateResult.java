/*
 * Response describing the evaluation in progress and the user's place in it. It carries the
 * status, activity information, the user's level, the sharing link and image, a server timestamp,
 * and the lists of products and members taking part. Every field maps from a snake_case key
 * through SerializedName. Each field is exposed by a plain getter and setter pair, with no logic
 * between them.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.dataType.EvaluateStatus;
import oct.mama.model.EvaluateInformationModel;
import oct.mama.model.EvaluateMembersModel;
import oct.mama.model.EvaluateProductsModel;

/**
 * 获取正在进行的评测接口返回结果
 *
 */
public class GetRespectingEvaluateResult extends GenericResult {
    //region 数据成员
    @SerializedName("evaluate_status")
    private EvaluateStatus evaluateStatus; // 测评状态
    @SerializedName("evaluate_info")
    private EvaluateInformationModel evaluateInfo;// 评测活动信息
    /**
     * An int, so an absent user_level also reads as 0. That is the same value the server uses for
     * a user who has not applied, so the two cases cannot be told apart here.
     */
    @SerializedName("user_level")
    private int userLevel; // 用户测评等级，0表示未申请
    @SerializedName("share_url")
    private String shareUrl; // 邀请链接地址
    @SerializedName("share_img")
    private String shareImg; // 评测分享图
    @SerializedName("server_time")
    private long serverTime; // 服务器时间戳
    /**
     * Both lists stay null, not empty, when their keys are absent, so callers should check before
     * iterating.
     */
    @SerializedName("evaluate_products")
    private List<EvaluateProductsModel> evaluateProducts; // 测评单品
    /**
     * Uses the same EvaluateMembersModel as GetAllEvaluateMembersResult, so member entries from
     * either response have the same shape.
     */
    @SerializedName("evaluate_members")
    private List<EvaluateMembersModel> evaluateMembers; // 测评用户

    //endregion

    //region Getter and Setter
    public EvaluateStatus getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(EvaluateStatus evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public EvaluateInformationModel getEvaluateInfo() {
        return evaluateInfo;
    }

    public void setEvaluateInfo(EvaluateInformationModel evaluateInfo) {
        this.evaluateInfo = evaluateInfo;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public List<EvaluateProductsModel> getEvaluateProducts() {
        return evaluateProducts;
    }

    public void setEvaluateProducts(List<EvaluateProductsModel> evaluateProducts) {
        this.evaluateProducts = evaluateProducts;
    }

    public List<EvaluateMembersModel> getEvaluateMembers() {
        return evaluateMembers;
    }

    public void setEvaluateMembers(List<EvaluateMembersModel> evaluateMembers) {
        this.evaluateMembers = evaluateMembers;
    }
    //endregion
}
