/*
 * Pairs the two sync states with lowercase strings, returned unchanged by both getValue and
 * toString.
 */
package oct.mama.dataType;

public enum  ErpSyncStatus {
    SUCCESS("success"),
    PENDING("pending");

    private String type;

    private ErpSyncStatus(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
