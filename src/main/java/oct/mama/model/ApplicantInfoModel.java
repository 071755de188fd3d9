/*
 * Holds one applicant record read by Gson, with each field bound to a JSON key through
 * @SerializedName and exposed by a plain getter and setter. Values are stored exactly as received,
 * and nothing is validated or derived. Keys absent from the payload leave ints at 0, booleans
 * false and Strings null.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class ApplicantInfoModel {
    //审批状态
    @SerializedName("checked_status")
    private int checkStatus;
    //班级id
    @SerializedName("class_id")
    private int classId;
    //图片地址
    @SerializedName("img_url")
    private String imgUrl;
    //邀请人id
    @SerializedName("invited_by")
    private int invitedBy;
    //邀请人名字
    @SerializedName("invitees_name")
    private String invitesName;
    //是否评论过
    @SerializedName("is_commented")
    private boolean isCommented;
    //是否是新学员
    @SerializedName("is_new_students")
    private boolean isNewStudents;
    //加入时间
    @SerializedName("joined_time")
    private long joinedTime;
    //加入人id
    @SerializedName("joiner_id")
    private int joinerId;
    //分享描述
    @SerializedName("share_desc")
    private String shareDesc;
    //分享标题
    @SerializedName("share_title")
    private String shareTitle;
    //状态
    @SerializedName("status")
    private boolean status;
    //用户等级
    @SerializedName("user_level")
    private int userLevel;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getInvitedBy() {
        return invitedBy;
    }

    public void setInvitedBy(int invitedBy) {
        this.invitedBy = invitedBy;
    }

    /**
     * Mapped from the JSON key invitees_name. The field name invitesName differs from that key, so
     * trace payloads by the key.
     */
    public String getInvitesName() {
        return invitesName;
    }

    public void setInvitesName(String invitesName) {
        this.invitesName = invitesName;
    }

    public boolean isNewStudents() {
        return isNewStudents;
    }

    public void setIsNewStudents(boolean isNewStudents) {
        this.isNewStudents = isNewStudents;
    }

    /**
     * checkStatus is read from checked_status, not check_status. The int is stored as received,
     * with no range check.
     */
    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * joinedTime is a long and stays 0 when joined_time is absent.
     */
    public long getJoinedTime() {
        return joinedTime;
    }

    public void setJoinedTime(long joinedTime) {
        this.joinedTime = joinedTime;
    }

    public int getJoinerId() {
        return joinerId;
    }

    public void setJoinerId(int joinerId) {
        this.joinerId = joinerId;
    }

    /**
     * status is a boolean here, returned through isStatus; a missing key reads as false, the same
     * as an explicit false.
     */
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public boolean isCommented() {
        return isCommented;
    }

    /**
     * The setters keep the Is prefix (setIsCommented, setIsNewStudents) while the getters are
     * isCommented and isNewStudents.
     */
    public void setIsCommented(boolean isCommented) {
        this.isCommented = isCommented;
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
}
