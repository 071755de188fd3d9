/*
 * Pairs each payment status with its lowercase name as a string, e.g. REFUNDING to "refunding",
 * returned by getValue and toString.
 */
package oct.mama.dataType;

public enum PaymentStatus {
    PENDING("pending"),
    SUCCESS("success"),
    FAIL("fail"),
    CLOSE("close"),
    REFUNDING("refunding"),
    REFUNDED("refunded");

    private String type;

    private PaymentStatus(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }

}
