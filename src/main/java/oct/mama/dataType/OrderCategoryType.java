/*
 * Maps order categories to string codes returned by getValue and toString; apart from ALL, each
 * code equals its constant name.
 */
package oct.mama.dataType;

public enum OrderCategoryType {

    ALL(""),

    UNPAID("UNPAID"),

    DELIVER_PENDING("DELIVER_PENDING"),

    DELIVER_DELIVERING("DELIVER_DELIVERING"),

    DELIVER_DELIVERED("DELIVER_DELIVERED"),

    REFUND("REFUND");

    private String type;

    private OrderCategoryType(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
