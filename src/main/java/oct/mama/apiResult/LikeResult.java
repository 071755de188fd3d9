package oct.mama.apiResult;

import com.google.gson.a.c;

public class LikeResult
    extends GenericResult {
  /**
   * A primitive int, so it reads 0 when never set.
   */
  @c(a = "added_exp")
  private int addedExp;

  public int getAddedExp() {
    return addedExp;
  }

  public void setAddedExp(int addedExp) {
    this.addedExp = addedExp;
  }
}
