/*
 * Holds one product category as an id, a name and an icon string read from JSON by Gson. An absent
 * "id" leaves 0, which cannot be told apart from a real id of 0, and absent strings stay null.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class ProductCategoryModel {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private String icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
