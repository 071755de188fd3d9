/*
 * Names socket message types with lowercase constants whose strings equal the constant names, so
 * name(), getValue and toString all agree.
 */
package oct.mama.dataType;

public enum  SocketMsgType {
    request("request"),
    response("response"),
    ping("ping"),
    notification("notification");

    private String type;

    private SocketMsgType(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
