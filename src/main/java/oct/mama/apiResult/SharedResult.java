package oct.mama.apiResult;

import com.google.gson.a.c;

public class SharedResult extends GenericResult {

    /**
     * A zero addedExp cannot be told apart from one never set.
     */
    @c(a = "added_exp")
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
