/*
 * Groups sub-tags under one class name. Gson fills tagClassName from "tag_class_name" and the list
 * from "sub_tag". The getter returns that stored list itself, so changing it changes this model.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EvaluateTagModel
{
    @SerializedName("tag_class_name")
    private String tagClassName;
    @SerializedName("sub_tag")
    private List<SubTagModel> tagModels;

    public String getTagClassName()
    {
        return tagClassName;
    }

    public void setTagClassName(String tagClassName)
    {
        this.tagClassName = tagClassName;
    }

    public List<SubTagModel> getTagModels()
    {
        return tagModels;
    }

    public void setTagModels(List<SubTagModel> tagModels)
    {
        this.tagModels = tagModels;
    }
}
