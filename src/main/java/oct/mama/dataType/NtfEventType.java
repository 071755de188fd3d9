/*
 * Gives each event type a string code that getValue and toString return; several codes differ from
 * the constant names, so read them here rather than deriving them from the names.
 */
package oct.mama.dataType;

public enum NtfEventType {

    ORATION("ceo_oration"),

    GROUP_JOIN_REQUEST("join_group_request"),

    GROUP_JOIN_RESULT("join_group"),

    GROUP_CREATE_RESULT("create_group"),

    GROUP_KICK_OUT("kick_out"),

    GROUP_INVITED_IN("invited_in"),

    ORDER_PAY("order_pay"),

    ORDER_DELIVER("order_deliver"),

    EVALUATE_REQ_RESULT("evaluate_request_result"),

    EVALUATE_PROD_DELIVER("evaluate_prod_deliver"),

    COMMENT_REPLY("comment_reply"),

    NEW_COMMENT("new_comment"),

    GROUP_OWNER_CHANGE("change_group_owner"),

    /**
     * RESET_PWD, for example, yields "reset_password", not "reset_pwd".
     */
    RESET_PWD("reset_password");

    private String type;

    private NtfEventType(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
