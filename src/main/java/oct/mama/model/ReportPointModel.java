/*
 * Describes one report tag as a class name and a tag name read from "class_name" and "tag_name".
 * ReportInfoModel holds a list of these under "tags".
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class ReportPointModel {

    @SerializedName("class_name")
    private String className;

    @SerializedName("tag_name")
    private String tagName;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
