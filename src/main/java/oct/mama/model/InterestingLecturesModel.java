/*
 * Holds one lecture entry parsed from JSON by Gson, which sets each field straight from the key in
 * its @SerializedName annotation. The getters and setters only read and write those fields and
 * check nothing. A key missing from the JSON leaves the Java default, so the id and both times
 * read 0 and the strings read null.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class InterestingLecturesModel {
    @SerializedName("id")
    private int id;

    @SerializedName("lecture_name")
    private String lectureName;

    @SerializedName("lecture_start_time")
    private long lectureStartTime;

    @SerializedName("lecture_end_time")
    private long lectureEndTime;

    /**
     * The JSON key is lector_name while the field and its accessors say teacher. Renaming the
     * field keeps the wire key, but editing the annotation changes what gets read.
     */
    @SerializedName("lector_name")
    private String teacherName;

    @SerializedName("lector_identity")
    private String lectorIdentity;

    @SerializedName("wx_img")
    private String wxImg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getWxImg() {
        return wxImg;
    }

    public void setWxImg(String wxImg) {
        this.wxImg = wxImg;
    }

    public long getLectureStartTime() {
        return lectureStartTime;
    }

    public void setLectureStartTime(long lectureStartTime) {
        this.lectureStartTime = lectureStartTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getLectorIdentity() {
        return lectorIdentity;
    }

    public void setLectorIdentity(String lectorIdentity) {
        this.lectorIdentity = lectorIdentity;
    }
}
