/*
 * Wraps a list of MultiGoodsItemModel entries whose JSON key comes from the field name list, as no
 * @SerializedName is given.
 */
package oct.mama.apiResult;

import java.util.List;

import oct.mama.model.MultiGoodsItemModel;

public class ReportStatusListResult extends GenericResult {

  private List<MultiGoodsItemModel> list;

  public List<MultiGoodsItemModel> getList() {
    return list;
  }

  public void setList(List<MultiGoodsItemModel> list) {
    this.list = list;
  }
}
