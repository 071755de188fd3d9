/*
 * Maps payment methods to string codes via getValue or toString; GLOBAL_ALIPAY yields camel-case
 * "globalAlipay", while the others are lowercase names.
 */
package oct.mama.dataType;

public enum  PaymentMethod {
    WXPAY("wxpay"),
    ALIPAY("alipay"),
    BANK("bank"),
    BOC("boc"),
    GLOBAL_ALIPAY("globalAlipay");

    private String type;

    private PaymentMethod(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
