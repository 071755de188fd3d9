/*
 * Maps entity kinds to lowercase strings and resolves strings back to constants through a lookup
 * cache that fills as matches are found.
 */
package oct.mama.dataType;

import java.util.HashMap;
import java.util.Map;

public enum EntityType {
    GROUPS("groups"),
    PRODUCTS("products"),
    SALES_CATEGORIES("sales_categories"),
    ARTICLES("articles"),
    EVALUATES("evaluates"),
    GROUPON_ACTIVITIES("groupon_activities"),
    COMMENTS("comments"),
    MICRO_LECTURES("micro_lectures"),
    ARTICLE_COMMON("article_common");

    private String type;

    private EntityType(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }

    /**
     * Keyed by the exact input string, so "GROUPS" and "groups" become separate entries pointing
     * to the same constant.
     */
    private static Map<String, EntityType> mappingCache = new HashMap<String, EntityType>();
    /**
     * 匹配枚举类型
     */
    public static EntityType getEntityType(String value) {
        EntityType entityType = mappingCache.get(value);
        if (null==entityType) {
            for (EntityType type : EntityType.values()) {
                // Case-insensitive match: "Products" misses the cache, matches PRODUCTS here, then
                // is cached under "Products".
                if (type.getValue().equalsIgnoreCase(value)) {
                    entityType = type;
                    break;
                }
            }
            // Only matches are stored; an unmatched or null value returns null and is scanned
            // again on every call.
            if(null!=entityType)
                mappingCache.put(value, entityType);
            return entityType;
        } else {
            return entityType;
        }
    }
}
