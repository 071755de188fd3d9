/*
 * Pairs a tag name with a percent value kept as a string. Code that does arithmetic with it must
 * parse it first and handle text that is not a number.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class SubTagModel {

    @SerializedName("name")
    private String name;

    @SerializedName("percent")
    private String percent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
