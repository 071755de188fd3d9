/*
 * Holds one string, the global_pay_url value from an Alipay global pay reply, mapped by Gson and
 * left null when the key is missing.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

/**
 * 支付宝全球购支付请求结果.
 */
public class AliGlobalPayResult extends GenericResult {

    @SerializedName("global_pay_url")
    private String globalPayUrl;

    public String getGlobalPayUrl() {
        return globalPayUrl;
    }

    public void setGlobalPayUrl(String globalPayUrl) {
        this.globalPayUrl = globalPayUrl;
    }
}
