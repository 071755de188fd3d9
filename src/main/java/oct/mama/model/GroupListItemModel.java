/*
 * Pairs a group id and name, read by Gson from JSON.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class GroupListItemModel {

    /**
     * Boxed Integer rather than int, so an absent id stays null instead of 0. Callers must check
     * it before unboxing.
     */
    @SerializedName("id")
    private Integer id;

    @SerializedName("group_name")
    private String groupName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
