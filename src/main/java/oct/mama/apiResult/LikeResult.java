/*
 * Reads the "added_exp" count from a like response into addedExp, which stays 0 when the payload
 * omits it.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

public class LikeResult
    extends GenericResult {
  @SerializedName("added_exp")
  private int addedExp;

  public int getAddedExp() {
    return addedExp;
  }

  public void setAddedExp(int addedExp) {
    this.addedExp = addedExp;
  }
}
