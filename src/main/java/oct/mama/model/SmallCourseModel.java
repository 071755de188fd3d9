/*
 * Describes one small course with its lecture, lector, schedule, enrollment and audit data, plus
 * application and order values. Gson fills every field from the key in its @SerializedName, and
 * the accessors only copy values in and out. No method checks ranges or relations between fields,
 * so absent keys leave numbers at 0, strings null and the boolean false.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class SmallCourseModel {

    /**
     * id and lectureClassId come from separate keys, "id" and "lecture_class_id", and are stored
     * as given; nothing here links them.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("lecture_class_id")
    private int lectureClassId;
    /**
     * Start and end values are taken as sent, and neither setter enforces start <= end, so a
     * display that subtracts them must handle a negative span.
     */
    @SerializedName("classes_start_time")
    private long classesStartTime;
    @SerializedName("classes_end_time")
    private long classesEndTime;
    /**
     * The lecture times are a second start and end pair beside the class times, each a long copied
     * straight from the JSON.
     */
    @SerializedName("lecture_start_time")
    private long lectureStartTime;
    @SerializedName("lecture_end_time")
    private long lectureEndTime;
    @SerializedName("lector_name")
    private String lectorName;
    @SerializedName("lecture_name")
    private String lectureName;
    @SerializedName("lecture_brief")
    private String lectureBrief;
    @SerializedName("lector_brief")
    private String lectorBrief;
    /**
     * lectorAvatar keeps the raw string from "lector_avatar"; the image fields below likewise
     * store what the server sends, without conversion.
     */
    @SerializedName("lector_avatar")
    private String lectorAvatar;
    @SerializedName("lecture_picture_uuid")
    private String lecturePictureUuid;
    /**
     * The key "wx_img" is read into wxImgUuid, so the field name and the JSON key differ.
     */
    @SerializedName("wx_img")
    private String wxImgUuid;
    /**
     * classSize and newStudentsNum are plain ints; no check keeps newStudentsNum at or below
     * classSize.
     */
    @SerializedName("class_size")
    private int classSize;
    @SerializedName("new_students_num")
    private int newStudentsNum;
    @SerializedName("assistant_wechat")
    private String assistantWechat;
    /**
     * couponId is 0 when "coupon_id" is missing, because Gson leaves the int at its default.
     */
    @SerializedName("coupon_id")
    private int couponId;
    @SerializedName("participation_process")
    private String participationProcess;
    @SerializedName("intakes_notice")
    private String intakesNotice;
    @SerializedName("note_url")
    private String noteUrl;
    /**
     * useNoteLevel is an int whose allowed values are not checked here.
     */
    @SerializedName("use_note_level")
    private int useNoteLevel;
    @SerializedName("operation_tag")
    private String operationTag;
    /**
     * "is_enhance" arrives as a number, not a boolean, so isEnhance holds whatever int the server
     * sends, and getIsEnhance returns it unchanged.
     */
    @SerializedName("is_enhance")
    private int isEnhance;
    @SerializedName("enhance_time")
    private long enhanceTime;
    @SerializedName("enhance_by")
    private long enhanceBy;
    /**
     * The create and last-update pairs each hold a time and a "by" value, both longs copied from
     * the JSON.
     */
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("create_by")
    private long createBy;
    @SerializedName("last_update_time")
    private long lastUpdateTime;
    @SerializedName("last_update_by")
    private long lastUpdateBy;
    /**
     * Gson sets isAppliedClass through the field, so the getter isAppliedClass() and the setter
     * setIsAppliedClass do not affect the JSON mapping.
     */
    @SerializedName("is_applied_class")
    private boolean isAppliedClass;
    /**
     * userClassId and orderStatus stay 0 when the response leaves them out; status values are not
     * interpreted here.
     */
    @SerializedName("user_class_id")
    private int userClassId;
    @SerializedName("order_status")
    private int orderStatus;
    /**
     * orderTime is an int, unlike the long time fields above, so it holds only -2147483648 to
     * 2147483647, and Gson fails the parse on a JSON number outside that range.
     */
    @SerializedName("order_time")
    private int orderTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLectureClassId() {
        return lectureClassId;
    }

    public void setLectureClassId(int lectureClassId) {
        this.lectureClassId = lectureClassId;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getLectureBrief() {
        return lectureBrief;
    }

    public void setLectureBrief(String lectureBrief) {
        this.lectureBrief = lectureBrief;
    }

    public String getLecturePictureUuid() {
        return lecturePictureUuid;
    }

    public void setLecturePictureUuid(String lecturePictureUuid) {
        this.lecturePictureUuid = lecturePictureUuid;
    }

    public String getWxImgUuid() {
        return wxImgUuid;
    }

    public void setWxImgUuid(String wxImgUuid) {
        this.wxImgUuid = wxImgUuid;
    }

    public String getLectorName() {
        return lectorName;
    }

    public void setLectorName(String lectorName) {
        this.lectorName = lectorName;
    }

    public String getLectorBrief() {
        return lectorBrief;
    }

    public void setLectorBrief(String lectorBrief) {
        this.lectorBrief = lectorBrief;
    }

    public String getLectorAvatar() {
        return lectorAvatar;
    }

    public void setLectorAvatar(String lectorAvatar) {
        this.lectorAvatar = lectorAvatar;
    }

    public long getClassesStartTime() {
        return classesStartTime;
    }

    public void setClassesStartTime(long classesStartTime) {
        this.classesStartTime = classesStartTime;
    }

    public long getClassesEndTime() {
        return classesEndTime;
    }

    public void setClassesEndTime(long classesEndTime) {
        this.classesEndTime = classesEndTime;
    }

    public long getLectureStartTime() {
        return lectureStartTime;
    }

    public void setLectureStartTime(long lectureStartTime) {
        this.lectureStartTime = lectureStartTime;
    }

    public long getLectureEndTime() {
        return lectureEndTime;
    }

    public void setLectureEndTime(long lectureEndTime) {
        this.lectureEndTime = lectureEndTime;
    }

    public int getClassSize() {
        return classSize;
    }

    public void setClassSize(int classSize) {
        this.classSize = classSize;
    }

    public int getNewStudentsNum() {
        return newStudentsNum;
    }

    public void setNewStudentsNum(int newStudentsNum) {
        this.newStudentsNum = newStudentsNum;
    }

    public String getAssistantWechat() {
        return assistantWechat;
    }

    public void setAssistantWechat(String assistantWechat) {
        this.assistantWechat = assistantWechat;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getParticipationProcess() {
        return participationProcess;
    }

    public void setParticipationProcess(String participationProcess) {
        this.participationProcess = participationProcess;
    }

    public String getIntakesNotice() {
        return intakesNotice;
    }

    public void setIntakesNotice(String intakesNotice) {
        this.intakesNotice = intakesNotice;
    }

    public String getNoteUrl() {
        return noteUrl;
    }

    public void setNoteUrl(String noteUrl) {
        this.noteUrl = noteUrl;
    }

    public int getUseNoteLevel() {
        return useNoteLevel;
    }

    public void setUseNoteLevel(int useNoteLevel) {
        this.useNoteLevel = useNoteLevel;
    }

    public String getOperationTag() {
        return operationTag;
    }

    public void setOperationTag(String operationTag) {
        this.operationTag = operationTag;
    }

    public int getIsEnhance() {
        return isEnhance;
    }

    public void setIsEnhance(int isEnhance) {
        this.isEnhance = isEnhance;
    }

    public long getEnhanceTime() {
        return enhanceTime;
    }

    public void setEnhanceTime(long enhanceTime) {
        this.enhanceTime = enhanceTime;
    }

    public long getEnhanceBy() {
        return enhanceBy;
    }

    public void setEnhanceBy(long enhanceBy) {
        this.enhanceBy = enhanceBy;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateBy() {
        return createBy;
    }

    public void setCreateBy(long createBy) {
        this.createBy = createBy;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(long lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    /**
     * This boolean getter is named after the field; it returns false until Gson or the setter sets
     * the field.
     */
    public boolean isAppliedClass() {
        return isAppliedClass;
    }

    /**
     * By JavaBeans naming, this setter belongs to a property called isAppliedClass, while the
     * getter above belongs to one called appliedClass.
     */
    public void setIsAppliedClass(boolean isAppliedClass) {
        this.isAppliedClass = isAppliedClass;
    }

    public int getUserClassId() {
        return userClassId;
    }

    public void setUserClassId(int userClassId) {
        this.userClassId = userClassId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(int orderTime) {
        this.orderTime = orderTime;
    }
}
