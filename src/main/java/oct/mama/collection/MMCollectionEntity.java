/*
 * Holds the string constants used as the event_entity value in MMCollection.addToQueue, naming
 * what an event refers to. The lowercase values name data kinds such as products or orders, and
 * the TARBAR_ values name the bottom tab bar entries. Each value is sent to the server unchanged.
 */
package oct.mama.collection;

/**
 * 数据采集实体类型
 *
 */
public interface MMCollectionEntity {
    public static final String USER = "user";
    public static final String GROUPS = "groups";
    public static final String PRODUCTS = "products";
    public static final String ORDERS = "orders";
    public static final String ARTICLES = "articles";
    public static final String GROUPON_APPLY = "groupon_apply";
    public static final String GROUPON_ACTIVITIES = "groupon_activities";
    public static final String EVALUATING = "evaluating";
    public static final String EVALUATES = "evaluates";

    public static final String EVALUATE_REQUESTS = "evaluate_requests";
    public static final String SALES_CATEGORIES = "sales_categories";

    //首页tabbar数据采集
    public static final String TARBAR_HOME = "TARBAR_HOME";
    public static final String TARBAR_MALL = "TARBAR_MALL";
    public static final String TARBAR_FEED = "TARBAR_FEED";
    public static final String TARBAR_DISCOVERY = "TARBAR_DISCOVERY";
    public static final String TARBAR_EVALUATE = "TARBAR_EVALUATE";
    public static final String TARBAR_ME = "TARBAR_ME";
}
