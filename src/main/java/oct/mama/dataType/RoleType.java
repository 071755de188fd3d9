/*
 * Pairs each role with a lowercase string held in roleType, which getValue and toString both
 * return.
 */
package oct.mama.dataType;

public enum  RoleType {
    HOST("host"),
    TEACHER("teacher"),
    NORMAL("normal");

    private String roleType;

    private RoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getValue() {
        return String.valueOf(roleType);
    }

    public String toString() {
        return String.valueOf(roleType);
    }
}
