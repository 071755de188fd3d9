/*
 * Returns the result of creating a class: its id and size, the data needed to share it and the
 * lecture it belongs to. The two ints default to 0 and the two objects to null when their keys are
 * missing.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.model.LectureModel;
import oct.mama.model.ShareModel;

public class CreateClassResult  extends GenericResult{

    /**
     * A classId of 0 may mean the key was missing, because nothing here separates a missing key
     * from a sent zero.
     */
    @SerializedName("class_id" ) private int classId;
    @SerializedName("class_size") private int classSize;
    @SerializedName("share_info") private ShareModel shareInfo;
    @SerializedName("lecture") private LectureModel lectureModel;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClassSize() {
        return classSize;
    }

    public void setClassSize(int classSize) {
        this.classSize = classSize;
    }

    public ShareModel getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareModel shareInfo) {
        this.shareInfo = shareInfo;
    }

    public LectureModel getLectureModel() {
        return lectureModel;
    }

    public void setLectureModel(LectureModel lectureModel) {
        this.lectureModel = lectureModel;
    }
}
