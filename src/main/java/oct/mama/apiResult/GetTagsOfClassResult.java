/*
 * Response listing the tags of a class: the class name from class_name and the tag list from data.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.TagModel;

/**
 * 获取课堂标签列表结果
 *
 */
public class GetTagsOfClassResult extends GenericResult {

    @SerializedName("class_name")
    private String className; // 课堂名称

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Declared after the className accessors; field order does not matter to Gson, which maps by
     * key name.
     */
    private List<TagModel> data;    // 标签列表

    public List<TagModel> getData() {
        return data;
    }

    public void setData(List<TagModel> data) {
        this.data = data;
    }
}
