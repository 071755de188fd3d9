/*
 * Holds a posted feed item and its "added_exp" count from the server reply.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.model.UnionDynamicItemModel;

public class PostNewFeedResult
    extends GenericResult {

  private UnionDynamicItemModel data;
  @SerializedName("added_exp")
  private int addedExp;

  public UnionDynamicItemModel getData() {
    return data;
  }

  public void setData(UnionDynamicItemModel data) {
    this.data = data;
  }

  public int getAddedExp() {
    return addedExp;
  }

  public void setAddedExp(int addedExp) {
    this.addedExp = addedExp;
  }
}
