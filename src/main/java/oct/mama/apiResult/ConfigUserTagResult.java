/*
 * Carries a plain list of strings read from the data key. The list is null, not empty, when data
 * is absent.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigUserTagResult extends GenericResult {


    @SerializedName("data")
    private List<String> configUserTagList;

    public List<String> getConfigUserTagList() {
        return configUserTagList;
    }

    public void setConfigUserTagList(List<String> configUserTagList) {
        this.configUserTagList = configUserTagList;
    }
}
