/*
 * Holds a negative int per constant; getValue and toString render it as text, so EXPECTANT yields
 * "-2".
 */
package oct.mama.dataType;

public enum BabyBirthStatus {
    PREGANECY(-1),
    EXPECTANT(-2),
    OTHER(-3);

    private int type;

    private BabyBirthStatus(int type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
