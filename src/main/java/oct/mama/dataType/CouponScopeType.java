/*
 * Gives each coupon scope a capitalized camel-case string, such as SALES_CATEGORY to
 * "SalesCategory", which getValue and toString both return.
 */
package oct.mama.dataType;

public enum CouponScopeType {
    COMMON("Common"),
    PRODUCT("Product"),
    SALES_CATEGORY("SalesCategory"),
    GROUPON("Groupon");

    private String type;

    private CouponScopeType(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
