/*
 * Gson-mapped reply with seven strings read from "appid", "partnerid", "prepayid", "package",
 * "noncestr", "timestamp" and "sign", held exactly as received by plain getters and setters.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

public class WxPayRquestResult extends GenericResult {

    @SerializedName("appid")
    private String appId;

    @SerializedName("partnerid")
    private String partnerId;

    @SerializedName("prepayid")
    private String prepayId;

    /**
     * Field renamed because package is a Java keyword; the annotation still binds the JSON key
     * "package".
     */
    @SerializedName("package")
    private String packageName;

    @SerializedName("noncestr")
    private String nonceStr;

    /**
     * Kept as a String, so a numeric JSON value is read as its text.
     */
    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("sign")
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
