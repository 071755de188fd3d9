/*
 * Gives each event a lowercase string, such as "post_article" for POST_ARTICLE, returned by
 * getValue and toString; these methods expose the strings, not the constant names.
 */
package oct.mama.dataType;

public enum UnionDynamicEvent {
    COMMENT_PRODUCT("comment_product"),
    COMMENT_SALESCATEGROY("comment_salescategory"),
    JOIN_GROUP_BUY("join_group_buy"),
    APPLY_GROUP_BUY("apply_group_buy"),
    POST_ARTICLE("post_article"),
    POST_SALESCATEGORY("post_salescategory"),
    JOIN_EVALUATE("join_evaluate"),
    JOIN_EVALUATE_LIVE("join_evaluate_live");

    private String type;

    private UnionDynamicEvent(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
