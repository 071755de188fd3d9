/*
 * Lists disable reasons with a string code per constant, returned unchanged by getValue and
 * toString.
 */
package oct.mama.dataType;

public enum DisableReason {
    SHORT_STOCK("SHORT_STOCK"),
    /**
     * Unlike the other constants, this one's string differs from its name: getValue returns
     * "OPEN", not "GROUPON_OPEN".
     */
    GROUPON_OPEN("OPEN"),
    GROUPON_NOT_START("GROUPON_NOT_START"),
    GROUPON_END("GROUPON_END"),
    SOLD_OUT("SOLD_OUT"),
    GROUP_MISMATCH("GROUP_MISMATCH"),               // 不在目标用户组内
    OVER_MAX_COUNT("OVER_MAX_COUNT"),               // 已满购买数量限制
    LESS_THAN_MIN_COUNT("LESS_THAN_MIN_COUNT"),     // 未满购买数量限制
    STOP_SALE("STOP_SALE");


    private String type;

    private DisableReason(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
