/*
 * Maps each category code constant to its lowercase, underscore-separated string, e.g.
 * RECOMMEND_PRODUCT to "recommend_product", returned by getValue and toString.
 */
package oct.mama.dataType;

public enum CategoryCode {

    COMMON("common"),

    HELP("help"),

    RECOMMEND_PRODUCT("recommend_product"),

    TRIAL_REPORT("trial_report");

    private String type;

    private CategoryCode(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
