/*
 * Carries the full detail of one evaluation activity as Gson decodes it from JSON: each field is
 * bound to a snake_case key by @SerializedName, and the getters and setters only read and write
 * those fields with no checks or derived values. Numeric kinds differ by key, with int for id,
 * counts, days and levels and long for quantities, credit, user and brand ids and times; a JSON
 * number outside the int range in an int field makes Gson fail the whole parse. Keys absent from
 * the JSON leave references null and primitives at 0 or false.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.dataType.EvaluateType;

public class EvaluateInformationModel {
    /**
     * id is an int while activity_id and group_id are Strings, so they can't be compared directly;
     * Gson still accepts a JSON number for a String field and stores its digits.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("activity_id")
    private String activityId;
    @SerializedName("group_id")
    private String groupId;
    /**
     * quantity and approved_quantity are independent longs read straight from the JSON, and their
     * getters return exactly what was sent.
     */
    @SerializedName("quantity")
    private long quantity;
    @SerializedName("approved_quantity")
    private long approvedQuantity;
    @SerializedName("min_credit")
    private long minCredit;
    /**
     * report_date stays raw text, unlike the long time fields, so it has to be parsed wherever a
     * date value is needed.
     */
    @SerializedName("report_date")
    private String reportDate;
    @SerializedName("create_by")
    private long createBy;
    /**
     * create_time, last_update_time and the other time keys are stored as given; no unit or time
     * zone is applied here.
     */
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("last_update_time")
    private long lastUpdateTime;

    @SerializedName("banner_uuid")
    private String bannerUuid;
    @SerializedName("picture_uuid")
    private String pictureUuid;
    @SerializedName("title")
    private String title;
    @SerializedName("activity_type")
    private String activityType;
    @SerializedName("activity_status")
    private String activityStatus;
    /**
     * The boolean accessors are isAllGroup and setAllGroup, JavaBeans style for a field already
     * starting with is, as isTop and setTop are below.
     */
    @SerializedName("is_all_group")
    private boolean isAllGroup;
    @SerializedName("content")
    private String content;
    @SerializedName("is_top")
    private boolean isTop;
    @SerializedName("top_by")
    private boolean topBy;
    @SerializedName("top_time")
    private long topTime;
    /**
     * An evaluate_type string matching no EvaluateType constant leaves this null rather than
     * failing the parse, so callers should handle null.
     */
    @SerializedName("evaluate_type")
    private EvaluateType evaluateType;
    @SerializedName("report_days")
    private int reportDays;
    /**
     * brand_id is a long, so ids beyond the int range are kept intact.
     */
    @SerializedName("brand_id")
    private long brandId;
    @SerializedName("live_start_time")
    private long liveStartTime;
    @SerializedName("live_end_time")
    private long liveEndTime;
    /**
     * live_teacher holds text while live_teacher_id further down holds a long; this class does
     * nothing to keep the two consistent.
     */
    @SerializedName("live_teacher")
    private String liveTeacher;
    /**
     * The flash_sale banner, text and url are Strings here, while the matching start and end times
     * are the long fields near the end of the list.
     */
    @SerializedName("flash_sale_banner")
    private String flashSaleBanner;
    @SerializedName("flash_sale_text")
    private String flashSaleText;
    @SerializedName("flash_sale_url")
    private String flashSaleUrl;
    @SerializedName("wechat_content")
    private String wechatContent;
    @SerializedName("wechat_content_url")
    private String wechatContentUrl;

    @SerializedName("close_time")
    private long closeTime;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("share_img")
    private String shareImg;
    @SerializedName("min_user_level")
    private int minUserLevel;

    /**
     * live_admin and live_teacher_id are longs, so large numeric ids decode without overflow.
     */
    @SerializedName("live_admin")
    private long liveAdmin;
    @SerializedName("evaluate_version")
    private int evaluateVersion;
    @SerializedName("live_teacher_id")
    private long liveTeacherId;
    @SerializedName("live_im_id")
    private String liveImId;
    @SerializedName("live_discussion_id")
    private String liveDiscussionId;
    @SerializedName("share_title")
    private String shareTitle;
    @SerializedName("share_text")
    private String shareText;
    @SerializedName("share_friends_text")
    private String shareFriendsText;

    @SerializedName("brand_logo_uuid")
    private String brandLogoUuid;
    @SerializedName("people_count")
    private int peopleCount;
    @SerializedName("comment_count")
    private int commentCount;
    /**
     * evaluate_subject, brand_content and tips are each decoded element by element into
     * H5StructContentModel; a missing key gives null and an empty JSON array gives an empty list.
     */
    @SerializedName("evaluate_subject")
    private List<H5StructContentModel> evaluateSubject;
    @SerializedName("evaluate_requirement")
    private String evaluateRequirement;
    /**
     * The key brand_content maps to brandContentModels, so its accessors are named after the
     * field, not the key.
     */
    @SerializedName("brand_content")
    private List<H5StructContentModel> brandContentModels;
    @SerializedName("tips")
    private List<H5StructContentModel> tips;

    @SerializedName("evaluate_place")
    private String evaluatePlace;
    @SerializedName("evaluate_apply_intro")
    private String evaluateApplyIntro;
    @SerializedName("flash_sale_start_time")
    private long flashSaleStartTime;
    @SerializedName("flash_sale_end_time")
    private long flashSaleEndTime;
    /**
     * start_time is separate from live_start_time and flash_sale_start_time; each is decoded from
     * its own key.
     */
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("member_count")
    private int memberCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getQuantity() {
        return quantity;
    }

    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }

    public long getApprovedQuantity() {
        return approvedQuantity;
    }

    public void setApprovedQuantity(long approvedQuantity) {
        this.approvedQuantity = approvedQuantity;
    }

    public long getMinCredit() {
        return minCredit;
    }

    public void setMinCredit(long minCredit) {
        this.minCredit = minCredit;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public long getCreateBy() {
        return createBy;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    /**
     * Returns the decoded is_all_group value, false when the key was absent.
     */
    public boolean isAllGroup() {
        return isAllGroup;
    }

    public void setAllGroup(boolean allGroup) {
        isAllGroup = allGroup;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isTopBy() {
        return topBy;
    }

    public void setTopBy(boolean topBy) {
        this.topBy = topBy;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public EvaluateType getEvaluateType() {
        return evaluateType;
    }

    public void setEvaluateType(EvaluateType evaluateType) {
        this.evaluateType = evaluateType;
    }

    public int getReportDays() {
        return reportDays;
    }

    public void setReportDays(int reportDays) {
        this.reportDays = reportDays;
    }

    public long getBrandId() {
        return brandId;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    /**
     * Returns live_start_time unchanged; getLiveEndTime below does the same for the end, and
     * callers compare them if they need an order.
     */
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

    public String getLiveTeacher() {
        return liveTeacher;
    }

    public void setLiveTeacher(String liveTeacher) {
        this.liveTeacher = liveTeacher;
    }

    public String getFlashSaleBanner() {
        return flashSaleBanner;
    }

    public void setFlashSaleBanner(String flashSaleBanner) {
        this.flashSaleBanner = flashSaleBanner;
    }

    public String getFlashSaleText() {
        return flashSaleText;
    }

    public void setFlashSaleText(String flashSaleText) {
        this.flashSaleText = flashSaleText;
    }

    public String getFlashSaleUrl() {
        return flashSaleUrl;
    }

    public void setFlashSaleUrl(String flashSaleUrl) {
        this.flashSaleUrl = flashSaleUrl;
    }

    public long getLiveAdmin() {
        return liveAdmin;
    }

    public void setLiveAdmin(long liveAdmin) {
        this.liveAdmin = liveAdmin;
    }

    public int getEvaluateVersion() {
        return evaluateVersion;
    }

    public void setEvaluateVersion(int evaluateVersion) {
        this.evaluateVersion = evaluateVersion;
    }

    public long getLiveTeacherId() {
        return liveTeacherId;
    }

    public void setLiveTeacherId(long liveTeacherId) {
        this.liveTeacherId = liveTeacherId;
    }

    public String getLiveImId() {
        return liveImId;
    }

    public void setLiveImId(String liveImId) {
        this.liveImId = liveImId;
    }

    public String getLiveDiscussionId() {
        return liveDiscussionId;
    }

    public void setLiveDiscussionId(String liveDiscussionId) {
        this.liveDiscussionId = liveDiscussionId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getBrandLogoUuid() {
        return brandLogoUuid;
    }

    public void setBrandLogoUuid(String brandLogoUuid) {
        this.brandLogoUuid = brandLogoUuid;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * model.
     */
    public List<H5StructContentModel> getEvaluateSubject() {
        return evaluateSubject;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are visible through
     * getEvaluateSubject; getBrandContentModels and getTips share and return their lists the same
     * way.
     */
    public void setEvaluateSubject(List<H5StructContentModel> evaluateSubject) {
        this.evaluateSubject = evaluateSubject;
    }

    public String getEvaluateRequirement() {
        return evaluateRequirement;
    }

    public void setEvaluateRequirement(String evaluateRequirement) {
        this.evaluateRequirement = evaluateRequirement;
    }

    public List<H5StructContentModel> getBrandContentModels() {
        return brandContentModels;
    }

    public void setBrandContentModels(List<H5StructContentModel> brandContentModels) {
        this.brandContentModels = brandContentModels;
    }

    public List<H5StructContentModel> getTips() {
        return tips;
    }

    public void setTips(List<H5StructContentModel> tips) {
        this.tips = tips;
    }

    public String getEvaluatePlace() {
        return evaluatePlace;
    }

    public void setEvaluatePlace(String evaluatePlace) {
        this.evaluatePlace = evaluatePlace;
    }

    public String getEvaluateApplyIntro() {
        return evaluateApplyIntro;
    }

    public void setEvaluateApplyIntro(String evaluateApplyIntro) {
        this.evaluateApplyIntro = evaluateApplyIntro;
    }

    public String getWechatContent() {
        return wechatContent;
    }

    public void setWechatContent(String wechatContent) {
        this.wechatContent = wechatContent;
    }

    public String getWechatContentUrl() {
        return wechatContentUrl;
    }

    public void setWechatContentUrl(String wechatContentUrl) {
        this.wechatContentUrl = wechatContentUrl;
    }

    public long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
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

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getMinUserLevel() {
        return minUserLevel;
    }

    public void setMinUserLevel(int minUserLevel) {
        this.minUserLevel = minUserLevel;
    }

    /**
     * flash_sale_start_time and flash_sale_end_time are returned as decoded, with 0 when the key
     * was absent.
     */
    public long getFlashSaleStartTime() {
        return flashSaleStartTime;
    }

    public void setFlashSaleStartTime(long flashSaleStartTime) {
        this.flashSaleStartTime = flashSaleStartTime;
    }

    public long getFlashSaleEndTime() {
        return flashSaleEndTime;
    }

    public void setFlashSaleEndTime(long flashSaleEndTime) {
        this.flashSaleEndTime = flashSaleEndTime;
    }

    /**
     * Returns share_friends_text, which is decoded from its own key apart from share_text and
     * share_title.
     */
    public String getShareFriendsText() {
        return shareFriendsText;
    }

    public void setShareFriendsText(String shareFriendsText) {
        this.shareFriendsText = shareFriendsText;
    }
}
