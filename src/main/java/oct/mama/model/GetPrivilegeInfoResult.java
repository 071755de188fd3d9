/*
 * Extends GenericResult with three privilege entries. Gson fills the inherited fields and these
 * three from the same response object. Each entry is parsed into a BuQianKaModel from the key
 * buqianka, chengtuanka or qiuzhulaba, and stays null when its key is absent.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.apiResult.GenericResult;

public class GetPrivilegeInfoResult extends GenericResult
{
    @SerializedName("buqianka")
    private BuQianKaModel buQianKaModel;

    @SerializedName("chengtuanka")
    private BuQianKaModel chengTuanKa;

    @SerializedName("qiuzhulaba")
    private BuQianKaModel qiuZhuLaBa;

    public BuQianKaModel getBuQianKaModel()
    {
        return buQianKaModel;
    }

    public void setBuQianKaModel(BuQianKaModel buQianKaModel)
    {
        this.buQianKaModel = buQianKaModel;
    }

    public BuQianKaModel getChengTuanKa()
    {
        return chengTuanKa;
    }

    public void setChengTuanKa(BuQianKaModel chengTuanKa)
    {
        this.chengTuanKa = chengTuanKa;
    }

    public BuQianKaModel getQiuZhuLaBa()
    {
        return qiuZhuLaBa;
    }

    public void setQiuZhuLaBa(BuQianKaModel qiuZhuLaBa)
    {
        this.qiuZhuLaBa = qiuZhuLaBa;
    }
}
