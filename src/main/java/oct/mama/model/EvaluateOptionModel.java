/*
 * Describes one option class for an evaluation: a code, a display name and its list of tag
 * strings, filled by Gson from JSON.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EvaluateOptionModel {

    @SerializedName("class_code")
    private String classCode;

    @SerializedName("class_name")
    private String className;

    /**
     * Null, not an empty list, when the tags key is missing from the JSON.
     */
    @SerializedName("tags")
    private List<String> tags;

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
