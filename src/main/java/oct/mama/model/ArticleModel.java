/*
 * Gson-mapped record for one article, with one field per JSON key and a getter and setter for each
 * field. The @SerializedName string, not the field name, must match the payload key. Parsing turns
 * category_code into the ArticleCategory enum and keeps every other value as a primitive or
 * String. Keys absent from the payload keep the Java defaults 0, false or null, and no accessor
 * validates or derives anything.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.ArticleCategory;

public class ArticleModel {
    /**
     * approveStatus stays a raw String, while category_code below is converted to an enum during
     * parsing.
     */
    @SerializedName("approve_status")
    private String approveStatus;
    @SerializedName("approve_time")
    private long approveTime;
    @SerializedName("approved_by")
    private int approvedBy;
    /**
     * A category_code that matches no ArticleCategory constant is read by Gson as null rather than
     * failing.
     */
    @SerializedName("category_code")
    private ArticleCategory articleCategory;
    @SerializedName("content")
    private String content;
    /**
     * Several actions are stored as an int "by" field paired with a long time field: approve,
     * delete, essence, top, publish and score all follow this pattern.
     */
    @SerializedName("delete_by")
    private int deleteBy;
    @SerializedName("delete_time")
    private long deleteTime;
    @SerializedName("essence_by")
    private int essenceBy;
    @SerializedName("essence_time")
    private long essenceTime;
    @SerializedName("group_id")
    private int groupId;
    @SerializedName("has_picture")
    private boolean hasPicture;
    /**
     * id is an int, so a JSON number outside the int range makes Gson throw during parsing instead
     * of wrapping.
     */
    @SerializedName("id")
    private int id;
    /**
     * Boolean flags read as false when their keys are absent, so a missing is_del and an explicit
     * false look the same.
     */
    @SerializedName("is_del")
    private boolean isDel;
    @SerializedName("is_essence")
    private boolean isEssence;
    @SerializedName("is_top")
    private boolean isTop;
    /**
     * lastReplyTime and lastUpdateTime are independent longs; nothing here keeps them in order or
     * relative to publishTime.
     */
    @SerializedName("last_reply_time")
    private long lastReplyTime;
    @SerializedName("last_update_time")
    private long lastUpdateTime;
    @SerializedName("product_id")
    private int productId;
    @SerializedName("publish_by")
    private int publishBy;
    /**
     * publish_user_group is kept as a plain int.
     */
    @SerializedName("publish_time")
    private long publishTime;
    @SerializedName("publish_user_group")
    private int publishUserGroup;
    @SerializedName("source")
    private String source;
    @SerializedName("title")
    private String title;
    @SerializedName("top_by")
    private int topBy;
    @SerializedName("top_time")
    private long topTime;
    /**
     * The evaluation fields below are plain ints. Absent keys leave them at 0, which cannot be
     * told apart from a real zero.
     */
    @SerializedName("recommend_rate")
    private int recommendRate;
    @SerializedName("evaluate_id")
    private int evaluateId;
    @SerializedName("sales_category_id")
    private int salesCategoryId;
    @SerializedName("evaluate_score")
    private int evaluateScore;
    @SerializedName("score_time")
    private long scoreTime;
    @SerializedName("score_by")
    private int scoreBy;
    /**
     * evaluateRequestId, like evaluateId and salesCategoryId, is a bare int; the linked records
     * are not resolved here.
     */
    @SerializedName("evaluate_request_id")
    private int evaluateRequestId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPublishBy() {
        return publishBy;
    }

    public void setPublishBy(int publishBy) {
        this.publishBy = publishBy;
    }

    public int getPublishUserGroup() {
        return publishUserGroup;
    }

    public void setPublishUserGroup(int publishUserGroup) {
        this.publishUserGroup = publishUserGroup;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * Returns the enum parsed from category_code, which may be null when the key is absent or
     * unrecognised.
     */
    public ArticleCategory getArticleCategory() {
        return articleCategory;
    }

    public void setArticleCategory(ArticleCategory articleCategory) {
        this.articleCategory = articleCategory;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(String approveStatus) {
        this.approveStatus = approveStatus;
    }

    public int getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(int approvedBy) {
        this.approvedBy = approvedBy;
    }

    public long getApproveTime() {
        return approveTime;
    }

    public void setApproveTime(long approveTime) {
        this.approveTime = approveTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isDel() {
        return isDel;
    }

    /**
     * The boolean accessors come in isX/setX pairs (isDel/setDel, isTop/setTop,
     * isEssence/setEssence), and their setter parameters are named after the JSON keys.
     */
    public void setDel(boolean is_del) {
        this.isDel = is_del;
    }

    public int getDeleteBy() {
        return deleteBy;
    }

    public void setDeleteBy(int deleteBy) {
        this.deleteBy = deleteBy;
    }

    public long getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(long deleteTime) {
        this.deleteTime = deleteTime;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean is_top) {
        this.isTop = is_top;
    }

    public int getTopBy() {
        return topBy;
    }

    public void setTopBy(int topBy) {
        this.topBy = topBy;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public boolean isEssence() {
        return isEssence;
    }

    public void setEssence(boolean is_essence) {
        this.isEssence = is_essence;
    }

    public int getEssenceBy() {
        return essenceBy;
    }

    public void setEssenceBy(int essenceBy) {
        this.essenceBy = essenceBy;
    }

    public long getEssenceTime() {
        return essenceTime;
    }

    public void setEssenceTime(long essenceTime) {
        this.essenceTime = essenceTime;
    }

    public long getLastReplyTime() {
        return lastReplyTime;
    }

    public void setLastReplyTime(long lastReplyTime) {
        this.lastReplyTime = lastReplyTime;
    }

    public int getEvaluateId() {
        return evaluateId;
    }

    public void setEvaluateId(int evaluateId) {
        this.evaluateId = evaluateId;
    }

    public int getRecommendRate() {
        return recommendRate;
    }

    public void setRecommendRate(int recommendRate) {
        this.recommendRate = recommendRate;
    }

    /**
     * hasPicture keeps its has prefix inside the getter name, isHasPicture.
     */
    public boolean isHasPicture() {
        return hasPicture;
    }

    public void setHasPicture(boolean has_picture) {
        this.hasPicture = has_picture;
    }

    public int getSalesCategoryId() {
        return salesCategoryId;
    }

    public void setSalesCategoryId(int salesCategoryId) {
        this.salesCategoryId = salesCategoryId;
    }

    public int getEvaluateScore() {
        return evaluateScore;
    }

    public void setEvaluateScore(int evaluate_score) {
        this.evaluateScore = evaluate_score;
    }

    public long getScoreTime() {
        return scoreTime;
    }

    public void setScoreTime(long scoreTime) {
        this.scoreTime = scoreTime;
    }

    public int getScoreBy() {
        return scoreBy;
    }

    public void setScoreBy(int scoreBy) {
        this.scoreBy = scoreBy;
    }

    public int getEvaluateRequestId() {
        return evaluateRequestId;
    }

    public void setEvaluateRequestId(int evaluateRequestId) {
        this.evaluateRequestId = evaluateRequestId;
    }
}
