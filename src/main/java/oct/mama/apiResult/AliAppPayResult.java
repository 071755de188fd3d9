/*
 * Carries an Alipay app payment reply, with Gson mapping the order and sign keys onto two strings
 * exposed through plain accessors.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

/**
 * 支付宝支付请求的返回结果.
 */
public class AliAppPayResult extends GenericResult {

    /**
     * Read from the key order; an absent key leaves it null.
     */
    @SerializedName("order")
    private String orderPayInfo;

    @SerializedName("sign")
    private String sign;

    public String getOrderPayInfo() {
        return orderPayInfo;
    }

    public void setOrderPayInfo(String orderPayInfo) {
        this.orderPayInfo = orderPayInfo;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
