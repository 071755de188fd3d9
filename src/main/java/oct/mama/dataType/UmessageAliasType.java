/*
 * Holds a prefixed camel-case alias type string per constant, e.g. EMAIL to
 * "UMCustomAliasTypeEmail", returned unchanged by both getValue and toString.
 */
package oct.mama.dataType;

/**
 * Umessage服务里各个消息的alias_type
 */
public enum UmessageAliasType {

    ID("UMCustomAliasTypeId"),
    USERNAME("UMCustomAliasTypeUserName"),
    EMAIL("UMCustomAliasTypeEmail"),
    MOBILEPHONE("UMCustomAliasTypeMobilePhone");

    private String type;

    private UmessageAliasType(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
