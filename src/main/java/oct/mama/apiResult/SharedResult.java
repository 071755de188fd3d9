/*
 * Carries the experience points the server reports for a share, read from the "added_exp" key; a
 * missing key leaves the value 0.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

public class SharedResult extends GenericResult {

    @SerializedName("added_exp")
    private int addedExp;

    public SharedResult() {

    }

    public int getAddedExp() {
        return addedExp;
    }

    public void setAddedExp(int addedExp) {
        this.addedExp = addedExp;
    }
}
