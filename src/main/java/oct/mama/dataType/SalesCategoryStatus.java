/*
 * Maps each sales category status to its lowercase name as a string, e.g. RECOMMEND_PRODUCT to
 * "recommend_product", returned by getValue and toString.
 */
package oct.mama.dataType;

public enum  SalesCategoryStatus {

    HIDE("hide"),
    VOTE("vote"),
    EVALUATE("evaluate"),
    SALE("sale"),
    RECOMMEND_PRODUCT("recommend_product"),
    ACTIVITY("activity");

    private String type;

    private SalesCategoryStatus(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
