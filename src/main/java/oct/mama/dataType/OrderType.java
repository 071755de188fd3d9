/*
 * Pairs the two order types with lowercase strings, returned unchanged by both getValue and
 * toString.
 */
package oct.mama.dataType;

public enum OrderType {
    GROUPON("groupon"),
    PURCHASE("purchase");

    private String type;

    private OrderType(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
