/*
 * Pairs an id with a lecture picture uuid, both filled by Gson from their annotated keys. The id
 * stays 0 and the uuid null when the keys are absent.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class LectureActivityModel  {
    @SerializedName("id")
    private int id;

    @SerializedName("lecture_picture_uuid")
    private String lecturePictureUuid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLecturePictureUuid() {
        return lecturePictureUuid;
    }

    public void setLecturePictureUuid(String lecturePictureUuid) {
        this.lecturePictureUuid = lecturePictureUuid;
    }
}
