/*
 * Pairs a class id with its class_name as Gson reads them from JSON; the id reads as 0 when
 * absent.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class ClassListModel {

    @SerializedName("id")
    private int id;

    @SerializedName("class_name")
    private String className;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
