/*
 * Pairs each activity status constant with a lowercase string that getValue and toString both
 * return unchanged.
 */
package oct.mama.dataType;

public enum  ActivityStatus {
    OPEN("open"),
    CLOSE("close");

    private String type;

    private ActivityStatus(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }

}
