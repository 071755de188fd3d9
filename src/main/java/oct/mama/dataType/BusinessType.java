/*
 * Gives each business type a lowercase string code; getValue and toString both return that code as
 * a String.
 */
package oct.mama.dataType;

public enum BusinessType {

    DEFAULT("default"),

    KUAJING("kuajing"),

    OVERSEA("oversea");

    private String type;

    private BusinessType(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
