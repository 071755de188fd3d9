/*
 * Holds a course detail page: the lecture, its newest comment, related lectures, the comment
 * count, class data and applicant data, plus the server time. Each field is filled by Gson from
 * the key on its own line. The accessors neither copy nor check values, so null comes back for any
 * object or list key the response lacks.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.ApplicantInfoModel;
import oct.mama.model.ClassInfoModel;
import oct.mama.model.InterestingLecturesModel;
import oct.mama.model.LatestCommentModel;
import oct.mama.model.LectureInfoModel;

public class CourseDetailResult extends GenericResult {

    /**
     * Each annotation sits on the same line as its field. Renaming a Java field is safe, but
     * changing a key string breaks parsing of that value.
     */
    @SerializedName("server_time") private long serverTime;//服务器时间
    @SerializedName("lecture_info") private LectureInfoModel lectureInfoModel;//课程信息
    /**
     * Only one comment object is carried here, while commentCount gives the total. A count of 5
     * still comes with at most one comment.
     */
    @SerializedName("latest_comment") private LatestCommentModel latestCommentModel;//最新一条评论
    /**
     * A null list means the key was absent. Callers should check for null before iterating, since
     * the getter does not replace it with an empty list.
     */
    @SerializedName("interesting_lectures") private List<InterestingLecturesModel> interestingLecturesList;//你可能还感兴趣
    @SerializedName("comment_count") private int commentCount;//评论数量
    @SerializedName("class_info") private ClassInfoModel classInfoModel;//班级信息
    @SerializedName("applicant_info") private ApplicantInfoModel applicantInfoModel;//报名人信息

    public ApplicantInfoModel getApplicantInfoModel() {
        return applicantInfoModel;
    }

    public void setApplicantInfoModel(ApplicantInfoModel applicantInfoModel) {
        this.applicantInfoModel = applicantInfoModel;
    }

    public ClassInfoModel getClassInfoModel() {
        return classInfoModel;
    }

    public void setClassInfoModel(ClassInfoModel classInfoModel) {
        this.classInfoModel = classInfoModel;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<InterestingLecturesModel> getInterestingLecturesList() {
        return interestingLecturesList;
    }

    public void setInterestingLecturesList(List<InterestingLecturesModel> interestingLecturesList) {
        this.interestingLecturesList = interestingLecturesList;
    }

    public LatestCommentModel getLatestCommentModel() {
        return latestCommentModel;
    }

    public void setLatestCommentModel(LatestCommentModel latestCommentModel) {
        this.latestCommentModel = latestCommentModel;
    }

    public LectureInfoModel getLectureInfoModel() {
        return lectureInfoModel;
    }

    public void setLectureInfoModel(LectureInfoModel lectureInfoModel) {
        this.lectureInfoModel = lectureInfoModel;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
