/*
 * Pairs the two groupon states with uppercase strings matching their names, returned by getValue
 * and toString.
 */
package oct.mama.dataType;

public enum GrouponStatus {
    OPEN("OPEN"),
    CLOSE("CLOSE");

    private String type;

    private GrouponStatus(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
