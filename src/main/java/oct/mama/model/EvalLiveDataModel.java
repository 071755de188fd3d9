/*
 * Holds one live evaluation session as Gson decodes it from JSON, and every member is a plain
 * getter or setter with no logic. A key absent from the JSON leaves reference fields null and
 * primitives at 0 or false, so a zero id or an unset time looks the same as a real zero. position
 * and watchingNumber have setters, so callers can fill them in after parsing.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.dataType.EvaluateStatus;
import oct.mama.dataType.EvaluateType;

public class EvalLiveDataModel {
    /**
     * link, id, title, position and watchingNumber carry no annotation, so under Gson's default
     * naming they are read only from keys spelled exactly like the field name.
     */
    String link;
    int id;
    @SerializedName("is_subscribed")
    boolean isSubscribed;
    @SerializedName("banner_uuid")
    String bannerUuid;
    @SerializedName("picture_uuid")
    String pictureUuid;
    String title;
    @SerializedName("wg_number")
    int wgNumber;
    /**
     * live_start_time and live_end_time are stored exactly as decoded; this class applies no unit,
     * time zone or ordering between them.
     */
    @SerializedName("live_start_time")
    long liveStartTime;
    @SerializedName("live_end_time")
    long liveEndTime;
    @SerializedName("zbt_tips")
    String zbtTips;
    /**
     * The score is kept as text, so any arithmetic needs a parse first; Gson also accepts a JSON
     * number here and stores its digits as a String.
     */
    @SerializedName("eval_score")
    String evalScore;
    /**
     * The list reference is stored and returned as is, with no copy, so a caller changing it
     * changes this model; it is null when products_data is missing.
     */
    @SerializedName("products_data")
    List<ProductDataModel> productsData;
    /**
     * The annotation fixes the JSON key as evaluate_type whatever the Java field is called; an
     * enum string matching no EvaluateType constant is read as null.
     */
    @SerializedName("evaluate_type")
    private EvaluateType evaluatType;
    int position;
    int watchingNumber;
    /**
     * Like evaluate_type, an unknown evaluate_status string leaves this field null instead of
     * failing the parse.
     */
    @SerializedName("evaluate_status")
    EvaluateStatus evaluateStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getBannerUuid() {
        return bannerUuid;
    }

    public void setBannerUuid(String bannerUuid) {
        this.bannerUuid = bannerUuid;
    }

    public String getPictureUuid() {
        return pictureUuid;
    }

    public void setPictureUuid(String pictureUuid) {
        this.pictureUuid = pictureUuid;
    }

    public EvaluateStatus getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(EvaluateStatus evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWgNumber() {
        return wgNumber;
    }

    public void setWgNumber(int wgNumber) {
        this.wgNumber = wgNumber;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public String getZbtTips() {
        return zbtTips;
    }

    public void setZbtTips(String zbtTips) {
        this.zbtTips = zbtTips;
    }

    public String getEvalScore() {
        return evalScore;
    }

    public void setEvalScore(String evalScore) {
        this.evalScore = evalScore;
    }

    public List<ProductDataModel> getProductsData() {
        return productsData;
    }

    public void setProductsData(List<ProductDataModel> productsData) {
        this.productsData = productsData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getWatchingNumber() {
        return watchingNumber;
    }

    public void setWatchingNumber(int watchingNumber) {
        this.watchingNumber = watchingNumber;
    }

    public EvaluateType getEvaluatType() {
        return evaluatType;
    }

    public void setEvaluatType(EvaluateType evaluatType) {
        this.evaluatType = evaluatType;
    }
}
