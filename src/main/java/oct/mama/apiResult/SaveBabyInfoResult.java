/*
 * Gson-mapped reply adding one int from "added_exp", which stays 0 when the key is absent.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

public class SaveBabyInfoResult extends GenericResult {

    @SerializedName("added_exp")
    private int addedExp;

    public int getAddedExp() {
        return addedExp;
    }

    public void setAddedExp(int addedExp) {
        this.addedExp = addedExp;
    }
}
