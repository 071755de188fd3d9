/*
 * Maps each delivery status to its lowercase string; getValue and toString return the same text,
 * so DELIVERING becomes "delivering".
 */
package oct.mama.dataType;

public enum  DeliverStatus {
    PENDING("pending"),
    PARTIAL("partial"),
    DELIVERED("delivered"),
    DELIVERING("delivering");

    private String type;

    private DeliverStatus(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
