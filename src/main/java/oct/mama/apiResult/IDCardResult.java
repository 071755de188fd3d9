/*
 * Response of an ID card check, holding the checked card's data from the data key beside the
 * inherited status fields.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.model.IDCardModel;

/**
 * 身份证验证结果
 *
 */
public class IDCardResult extends GenericResult
{
    @SerializedName("data")
    private IDCardModel data;

    public IDCardModel getData() {
        return data;
    }

    public void setData(IDCardModel data) {
        this.data = data;
    }
}
