/*
 * Gives the two sales category characters lowercase strings, "hot" and "new", returned by getValue
 * and toString.
 */
package oct.mama.dataType;

public enum  SalesCategoryCharacter {
    HOT("hot"),
    NEW("new");

    private String type;

    private SalesCategoryCharacter(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
