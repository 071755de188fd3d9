/*
 * Gives each evaluate request status a capitalized string, e.g. APPROVED to "Approved"; getValue
 * and toString both return it, so it differs from "approved" under equals.
 */
package oct.mama.dataType;

public enum  EvaluateRequestStatus {
    PENDING("Pending"),
    APPROVED("Approved"),
    REJECTED("Rejected"),
    DELIVERED("Delivered"),
    ABANDONED("Abandoned");

    private String type;

    private EvaluateRequestStatus(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
