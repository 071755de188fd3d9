/*
 * Response wrapping one category's information, parsed by Gson from the data key beside the
 * inherited status fields.
 */
package oct.mama.apiResult;

import oct.mama.model.GetSalesCategoryInfoModel;

/**
 * 获取指定分类信息
 */
public class GetSalesCategoryInfoResult extends GenericResult {
    private GetSalesCategoryInfoModel data;

    public GetSalesCategoryInfoModel getData() {
        return data;
    }

    public void setData(GetSalesCategoryInfoModel data) {
        this.data = data;
    }
}
