/*
 * Pairs the two user states with capitalized strings, "Active" and "Inactive", returned by
 * getValue and toString.
 */
package oct.mama.dataType;

public enum UserStatus {

    ACTIVE("Active"),

    INACTIVE("Inactive");

    private String type;

    private UserStatus(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
