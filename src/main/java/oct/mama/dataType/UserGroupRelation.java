/*
 * Maps user-group relations to lowercase strings returned unchanged by both getValue and toString.
 */
package oct.mama.dataType;

public enum UserGroupRelation {

    CREATE("create"),

    OWNER("owner"),

    GROUP_OWNER("group_owner"),

    NORMAL("normal"),

    MEMBER("member"),

    GROUP_MEMBER("group_member"),

    JOIN("join"),

    GROUP_JOIN("group_join"),

    /**
     * NONE carries "unjoin" rather than its own name, so getValue and toString return "unjoin".
     */
    NONE("unjoin");

    private String type;

    private UserGroupRelation(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }

}
