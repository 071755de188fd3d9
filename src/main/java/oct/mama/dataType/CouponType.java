/*
 * Pairs each coupon state with a lowercase string returned by both getValue and toString, e.g.
 * UNUSE gives "unuse".
 */
package oct.mama.dataType;

public enum CouponType {
    PENDING("pending"),
    UNUSE("unuse"),
    USED("used"),
    EXPIRED("expired");

    private String type;

    private CouponType(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
