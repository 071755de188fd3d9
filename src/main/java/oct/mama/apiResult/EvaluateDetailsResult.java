/*
 * Holds the full state of one evaluation: its information, status, products, members and admin
 * members, comment count, rules text and several flags. Gson fills the fields by key, and the
 * accessors pass them through without checks. Primitive flags and counts fall back to false or 0
 * when their key is missing. The wrapper isSubscribed falls back to null instead.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.dataType.EvaluateStatus;
import oct.mama.model.EvaluateInformationModel;
import oct.mama.model.EvaluateMembersModel;
import oct.mama.model.EvaluateProductsModel;

public class EvaluateDetailsResult extends GenericResult {
    @SerializedName("evaluate_info")
    private EvaluateInformationModel evaluateInformationModel;
    @SerializedName("evaluate_status")
    private EvaluateStatus           evaluateStatus;
    @SerializedName("evaluate_products")
    private List<EvaluateProductsModel> evaluateProductsModels;
    @SerializedName("brand_logo_uuid")
    private String                   brandLogoUuid;
    /**
     * A long count, unlike the int comment counts in the course classes. Narrowing it to an int
     * would overflow past 2147483647.
     */
    @SerializedName("comment_count")
    private long                     commentCount;
    /**
     * Kept as the raw string the server sends, with no parsing into a type.
     */
    @SerializedName("request_status")
    private String                   requestStatus;
    @SerializedName("server_time")
    private long                     serverTime;
    /**
     * Gson writes this field directly, so the accessor names isEvaluateMember and
     * setIsEvaluateMember do not affect parsing. Only the key is_evaluate_member does.
     */
    @SerializedName("is_evaluate_member")
    private boolean                  isEvaluateMember;
    @SerializedName("evaluate_members")
    private List<EvaluateMembersModel> evaluateMembers;
    /**
     * Uses the same element type as evaluateMembers but is read from its own key, so the two lists
     * are filled independently and either can be null.
     */
    @SerializedName("evaluate_members_admin")
    private List<EvaluateMembersModel> evaluateMembersAdmin;
    @SerializedName("eval_rules_tips")
    private String rulesTips;
    /**
     * A Boolean rather than a boolean, so an absent key leaves null. That gives three states:
     * true, false and not sent.
     */
    @SerializedName("is_subscribed")
    private Boolean                  isSubscribed;
    /**
     * Primitive, so an absent share_chance reads as false, the same as an explicit false.
     */
    @SerializedName("share_chance")
    private boolean shareChance;

    public EvaluateStatus getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(EvaluateStatus evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public EvaluateInformationModel getEvaluateInformationModel() {
        return evaluateInformationModel;
    }

    public void setEvaluateInformationModel(EvaluateInformationModel evaluateInformationModel) {
        this.evaluateInformationModel = evaluateInformationModel;
    }

    public List<EvaluateProductsModel> getEvaluateProductsModels() {
        return evaluateProductsModels;
    }

    public void setEvaluateProductsModels(List<EvaluateProductsModel> evaluateProductsModels) {
        this.evaluateProductsModels = evaluateProductsModels;
    }

    public String getBrandLogoUuid() {
        return brandLogoUuid;
    }

    public void setBrandLogoUuid(String brandLogoUuid) {
        this.brandLogoUuid = brandLogoUuid;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public boolean isEvaluateMember() {
        return isEvaluateMember;
    }

    public void setIsEvaluateMember(boolean isEvaluateMember) {
        this.isEvaluateMember = isEvaluateMember;
    }

    public List<EvaluateMembersModel> getEvaluateMembers() {
        return evaluateMembers;
    }

    public void setEvaluateMembers(List<EvaluateMembersModel> evaluateMembers) {
        this.evaluateMembers = evaluateMembers;
    }

    public List<EvaluateMembersModel> getEvaluateMembersAdmin() {
        return evaluateMembersAdmin;
    }

    public void setEvaluateMembersAdmin(List<EvaluateMembersModel> evaluateMembersAdmin) {
        this.evaluateMembersAdmin = evaluateMembersAdmin;
    }

    public String getRulesTips() {
        return rulesTips;
    }

    public void setRulesTips(String rulesTips) {
        this.rulesTips = rulesTips;
    }

    /**
     * Returns the wrapper unchanged. Unboxing it in a plain if throws NullPointerException when
     * the key was absent, so callers need a null check or Boolean.TRUE.equals.
     */
    public Boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(Boolean subscribed) {
        isSubscribed = subscribed;
    }

    public boolean isShareChance() {
        return shareChance;
    }

    public void setShareChance(boolean shareChance) {
        this.shareChance = shareChance;
    }
}
