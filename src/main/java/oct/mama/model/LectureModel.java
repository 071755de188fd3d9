/*
 * Holds one lecture entry as parsed by Gson, with its micro-class, comment and share data. Gson
 * sets each field from its annotated key and leaves missing keys at 0, false or null. Beside the
 * accessors, changeModel copies every value of another instance into this one through the setters.
 * That lets an object other code already references take on fresh values without being replaced. A
 * field added to the class must also be added to changeModel, or it keeps its old value after a
 * copy.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class LectureModel {
    @SerializedName("class_size")
    private int classSize;

    /**
     * The JSON key is spelled classed_cap, so the payload must use that exact spelling for the cap
     * to be read; otherwise it stays 0.
     */
    @SerializedName("classed_cap")
    private int classCap;

    @SerializedName("classes_end_time")
    private long classesEndTime;

    @SerializedName("classes_start_time")
    private long classesStartTime;

    /**
     * joinerId, lectureId, microClassApplicantId and microClassId are separate int ids, each with
     * its own key; none is derived from another.
     */
    @SerializedName("joiner_id")
    private int joinerId;

    @SerializedName("lector_name")
    private String lectorName;

    @SerializedName("lecture_id")
    private int lectureId;

    @SerializedName("lecture_end_time")
    private long lectureEndTime;

    @SerializedName("lecture_name")
    private String lectureName;

    @SerializedName("lecture_picture_uuid")
    private String lecturePictureUuid;

    @SerializedName("img_url")
    private String imgUrl;

    @SerializedName("lecture_start_time")
    private long lectureStartTime;

    /**
     * Kept as a raw String rather than an enum, so any value the JSON sends is stored unchanged.
     */
    @SerializedName("micro_class_status")
    private String microClassStatus;

    @SerializedName("micro_class_applicant_id")
    private int microClassApplicantId;

    @SerializedName("micro_class_applicant_status")
    private boolean microClassApplicantStatus;

    @SerializedName("micro_class_id")
    private int microClassId;

    @SerializedName("invitees_name")
    private String inviteesName;

    /**
     * The getter is isCommented and the setter is setIsCommented; changeModel uses this pair when
     * it copies the flag.
     */
    @SerializedName("is_commented")
    private boolean isCommented;

    @SerializedName("wx_img")
    private String wxImg;

    @SerializedName("share_title")
    private String shareTitle;

    @SerializedName("share_desc")
    private String shareDesc;

    public int getClassSize() {
        return classSize;
    }

    public void setClassSize(int classSize) {
        this.classSize = classSize;
    }

    public int getClassCap() {
        return classCap;
    }

    public void setClassCap(int classCap) {
        this.classCap = classCap;
    }

    public long getClassesEndTime() {
        return classesEndTime;
    }

    public void setClassesEndTime(long classesEndTime) {
        this.classesEndTime = classesEndTime;
    }

    public long getClassesStartTime() {
        return classesStartTime;
    }

    public void setClassesStartTime(long classesStartTime) {
        this.classesStartTime = classesStartTime;
    }

    public int getJoinerId() {
        return joinerId;
    }

    public void setJoinerId(int joinerId) {
        this.joinerId = joinerId;
    }

    public String getLectorName() {
        return lectorName;
    }

    public void setLectorName(String lectorName) {
        this.lectorName = lectorName;
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public long getLectureEndTime() {
        return lectureEndTime;
    }

    public void setLectureEndTime(long lectureEndTime) {
        this.lectureEndTime = lectureEndTime;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getLecturePictureUuid() {
        return lecturePictureUuid;
    }

    public void setLecturePictureUuid(String lecturePictureUuid) {
        this.lecturePictureUuid = lecturePictureUuid;
    }

    public long getLectureStartTime() {
        return lectureStartTime;
    }

    public void setLectureStartTime(long lectureStartTime) {
        this.lectureStartTime = lectureStartTime;
    }

    public String getMicroClassStatus() {
        return microClassStatus;
    }

    public void setMicroClassStatus(String microClassStatus) {
        this.microClassStatus = microClassStatus;
    }

    public int getMicroClassApplicantId() {
        return microClassApplicantId;
    }

    public void setMicroClassApplicantId(int microClassApplicantId) {
        this.microClassApplicantId = microClassApplicantId;
    }

    public boolean isMicroClassApplicantStatus() {
        return microClassApplicantStatus;
    }

    public void setMicroClassApplicantStatus(boolean microClassApplicantStatus) {
        this.microClassApplicantStatus = microClassApplicantStatus;
    }

    public int getMicroClassId() {
        return microClassId;
    }

    public void setMicroClassId(int microClassId) {
        this.microClassId = microClassId;
    }

    public String getInviteesName() {
        return inviteesName;
    }

    public void setInviteesName(String inviteesName) {
        this.inviteesName = inviteesName;
    }

    public boolean isCommented() {
        return isCommented;
    }

    public void setIsCommented(boolean isCommented) {
        this.isCommented = isCommented;
    }

    public String getWxImg() {
        return wxImg;
    }

    public void setWxImg(String wxImg) {
        this.wxImg = wxImg;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    /**
     * Copies each of the 21 fields of model into this instance, one setter per field. String
     * fields end up sharing the same objects as model rather than copies. Passing this copies each
     * value onto itself and changes nothing. A null model throws NullPointerException at the first
     * getter, before any field is touched. For example, after a.changeModel(b), where b has
     * classSize 30 and classCap 50, a reports 30 and 50 and is still the same object.
     */
    public void changeModel(LectureModel model) {
        // Primitive values are copied by value, so later changes to model do not reach this
        // instance.
        setClassSize(model.getClassSize());
        setClassCap(model.getClassCap());
        setClassesEndTime(model.getClassesEndTime());
        setClassesStartTime(model.getClassesStartTime());
        setJoinerId(model.getJoinerId());
        setLectorName(model.getLectorName());
        setLectureId(model.getLectureId());
        setLectureEndTime(model.getLectureEndTime());
        setLectureName(model.getLectureName());
        setLecturePictureUuid(model.getLecturePictureUuid());
        setLectureStartTime(model.getLectureStartTime());
        setMicroClassStatus(model.getMicroClassStatus());
        setMicroClassApplicantId(model.getMicroClassApplicantId());
        setMicroClassApplicantStatus(model.isMicroClassApplicantStatus());
        setMicroClassId(model.getMicroClassId());
        setInviteesName(model.getInviteesName());
        setIsCommented(model.isCommented());
        // imgUrl is copied after wxImg even though it is declared earlier. The order has no
        // effect, since each setter touches only its own field.
        setWxImg(model.getWxImg());
        setImgUrl(model.getImgUrl());
        setShareTitle(model.getShareTitle());
        setShareDesc(model.getShareDesc());
    }
}
