/*
 * Pairs each auth type with a lowercase string, e.g. WECHAT_OPEN to "wechat_open", returned by
 * getValue and toString.
 */
package oct.mama.dataType;

public enum  UserAuthType {
    WECHAT("wechat"),
    WECHAT_OPEN("wechat_open"),
    WEIBO("weibo");

    private String type;

    private UserAuthType(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
