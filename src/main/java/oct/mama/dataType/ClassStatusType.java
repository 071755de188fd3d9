/*
 * Pairs each class status with a lowercase string; getValue and toString both return it, so CLOSED
 * prints as "closed".
 */
package oct.mama.dataType;

public enum  ClassStatusType {
    GROWING("growing"),
    ACHIEVED("achieved"),
    CLOSED("closed");

    private String type;

    private ClassStatusType(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
