/*
 * Gives each group type a string equal to its constant name in lower case, returned by getValue
 * and toString.
 */
package oct.mama.dataType;

public enum GroupType {
    ENTERPRISE("enterprise"),
    COMMUNITY("community"),
    RELATIVE("relative"),
    PREINSTALL("preinstall"),
    SCHOOLFELLOW("schoolfellow");

    private String type;

    private GroupType(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
