/*
 * Gives each evaluate type a lowercase string such as "product_launch", which getValue and
 * toString both return unchanged.
 */
package oct.mama.dataType;

public enum  EvaluateType {
    ONLINE("online"),
    OFFLINE("offline"),
    PRODUCT_LAUNCH("product_launch");

    private String type;

    private EvaluateType(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
