/*
 * Holds the full detail of one lecture as Gson parses it from JSON: names and texts, lector
 * details, two pairs of start and end times, student counts, contact, coupon and note settings, a
 * class id and a parsed status. Gson writes each field straight from its annotated key, so the
 * setters do not run during parsing. The accessors are plain gets and sets with no checks across
 * fields; for example, the start and end times are never compared. Keys left out of the JSON leave
 * ints and longs at 0, and strings and the status at null.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.LectureStatusType;

public class LectureInfoModel {

    @SerializedName("id")
    private int id;

    @SerializedName("lecture_name")
    private String lectureName;

    /**
     * Read from lecture_brief, so the field name and the key differ. Renaming the field does not
     * change what is parsed.
     */
    @SerializedName("lecture_brief")
    private String lectureIntroduction;

    @SerializedName("lecture_picture_uuid")
    private String lecturePictureUuid;

    /**
     * Read from the key wx_img, the same key that InterestingLecturesModel and LectureModel map to
     * their wxImg fields, though this class names it a share picture uuid.
     */
    @SerializedName("wx_img")
    private String wxSharePictureUuid;

    @SerializedName("lector_name")
    private String lectorName;

    /**
     * Read from lector_brief, mirroring the lecture_brief to lectureIntroduction mapping above.
     */
    @SerializedName("lector_brief")
    private String lectorIntroduction;

    @SerializedName("lector_avatar")
    private String lectorAvatar;

    /**
     * The classes_start_time and classes_end_time pair is kept apart from lecture_start_time and
     * lecture_end_time. Both pairs are longs, and nothing here ties one pair to the other.
     */
    @SerializedName("classes_start_time")
    private long classesStartTime;

    @SerializedName("classes_end_time")
    private long classesEndTime;

    @SerializedName("lecture_start_time")
    private long lectureStartTime;

    @SerializedName("lecture_end_time")
    private long lectureEndTime;

    /**
     * Stored as an int. In LectureModel the same class_size key sits beside a separate cap field,
     * but this class has no cap.
     */
    @SerializedName("class_size")
    private int classSize;

    /**
     * The key says students_num while the field says StudentNum; the same holds for
     * commonStudentNum below.
     */
    @SerializedName("new_students_num")
    private int newStudentNum;

    @SerializedName("common_students_num")
    private int commonStudentNum;

    @SerializedName("assistant_wechat")
    private String assistantWechat;

    /**
     * Held as a String although the other ids in this class are ints. Gson reads a numeric JSON
     * value into it as text.
     */
    @SerializedName("coupon_id")
    private String couponId;

    @SerializedName("participation_process")
    private String participationProcess;

    @SerializedName("intakes_notice")
    private String intakesNotice;

    @SerializedName("note_url")
    private String noteUrl;

    /**
     * An int level stored as given; no range is enforced here.
     */
    @SerializedName("use_note_level")
    private int useNoteLevel;

    /**
     * Separate from id, which is read from the id key; lecture_class_id has its own key and value.
     */
    @SerializedName("lecture_class_id")
    private int lectureClassId;

    @SerializedName("operation_tag")
    private String operationTag;

    /**
     * Parsed into LectureStatusType. Under Gson's default enum handling, an unknown value leaves
     * it null, as does a missing key.
     */
    @SerializedName("lecture_status")
    private LectureStatusType lectureStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getLectureIntroduction() {
        return lectureIntroduction;
    }

    public void setLectureIntroduction(String lectureIntroduction) {
        this.lectureIntroduction = lectureIntroduction;
    }

    public String getLecturePictureUuid() {
        return lecturePictureUuid;
    }

    public void setLecturePictureUuid(String lecturePictureUuid) {
        this.lecturePictureUuid = lecturePictureUuid;
    }

    public String getWxSharePictureUuid() {
        return wxSharePictureUuid;
    }

    public void setWxSharePictureUuid(String wxSharePictureUuid) {
        this.wxSharePictureUuid = wxSharePictureUuid;
    }

    public String getLectorName() {
        return lectorName;
    }

    public void setLectorName(String lectorName) {
        this.lectorName = lectorName;
    }

    public String getLectorIntroduction() {
        return lectorIntroduction;
    }

    public void setLectorIntroduction(String lectorIntroduction) {
        this.lectorIntroduction = lectorIntroduction;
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

    public int getNewStudentNum() {
        return newStudentNum;
    }

    public void setNewStudentNum(int newStudentNum) {
        this.newStudentNum = newStudentNum;
    }

    public String getAssistantWechat() {
        return assistantWechat;
    }

    public void setAssistantWechat(String assistantWechat) {
        this.assistantWechat = assistantWechat;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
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

    public LectureStatusType getLectureStatus() {
        return lectureStatus;
    }

    public void setLectureStatus(LectureStatusType lectureStatus) {
        this.lectureStatus = lectureStatus;
    }

    public int getLectureClassId() {
        return lectureClassId;
    }

    public void setLectureClassId(int lectureClassId) {
        this.lectureClassId = lectureClassId;
    }

    public int getCommonStudentNum() {
        return commonStudentNum;
    }

    public void setCommonStudentNum(int commonStudentNum) {
        this.commonStudentNum = commonStudentNum;
    }
}
