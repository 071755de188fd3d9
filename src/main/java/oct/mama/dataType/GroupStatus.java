/*
 * Group review states; getValue() and toString() both return the capitalized string, e.g. APPROVED
 * gives "Approved".
 */
package oct.mama.dataType;

public enum GroupStatus {
    PENDING("Pending"),
    APPROVED("Approved"),
    REJECTED("Rejected");

    private String type;

    private GroupStatus(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
