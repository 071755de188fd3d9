/*
 * Response with the user's card counts and coin count, read by Gson from the keys buqianka,
 * chengtuanka, qiuzhulaba and count. All four are plain ints, so a missing key leaves 0 rather
 * than null.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

/**
 * 获取用户特权卡数量结果
 *
 */
public class GetCountOfPrivilegeCardResult extends GenericResult {
    // 补签卡
    @SerializedName("buqianka")
    private int buQianKa;
    // 成团卡
    @SerializedName("chengtuanka")
    private int chengTuanKa;
    // 求助喇叭
    @SerializedName("qiuzhulaba")
    private int qiuZhuLaBa;
    // 用户金币
    private int count;

    public int getBuQianKa() {
        return buQianKa;
    }

    public void setBuQianKa(int buQianKa) {
        this.buQianKa = buQianKa;
    }

    public int getChengTuanKa() {
        return chengTuanKa;
    }

    public void setChengTuanKa(int chengTuanKa) {
        this.chengTuanKa = chengTuanKa;
    }

    public int getQiuZhuLaBa() {
        return qiuZhuLaBa;
    }

    public void setQiuZhuLaBa(int qiuZhuLaBa) {
        this.qiuZhuLaBa = qiuZhuLaBa;
    }

    /**
     * count has no SerializedName, so its JSON key is the field name itself; renaming the field
     * changes the key it is read from.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
