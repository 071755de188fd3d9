/*
 * Pairs each group request status with a capitalized string, such as "Pending", returned by both
 * getValue and toString.
 */
package oct.mama.dataType;

public enum GroupRequestStatus {
    PENDING("Pending"),
    APPROVED("Approved"),
    REJECTED("Rejected");

    private String type;

    private GroupRequestStatus(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
