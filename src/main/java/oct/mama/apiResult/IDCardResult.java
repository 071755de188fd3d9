package oct.mama.apiResult;

import com.google.gson.a.c;

import oct.mama.model.IDCardModel;

/**
 * 身份证验证结果
 *
 */
public class IDCardResult extends GenericResult
{
    /**
     * Null until set. Check before reading card details.
     */
    @c(a = "data")
    private IDCardModel data;

    public IDCardModel getData() {
        return data;
    }

    public void setData(IDCardModel data) {
        this.data = data;
    }
}
