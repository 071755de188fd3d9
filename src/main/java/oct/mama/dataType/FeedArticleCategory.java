/*
 * Maps feed article categories to lowercase strings; getValue and toString both return them, e.g.
 * HELP gives "help".
 */
package oct.mama.dataType;

public enum FeedArticleCategory {

    COMMON("common"),

    HELP("help"),

    RECOMMEND_PRODUCT("recommend_product");

    private String type;

    private FeedArticleCategory(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
