/*
 * Maps each evaluate status to a lowercase string held in status, returned by getValue and
 * toString; BEFORE_EVAL, for instance, yields "before_eval".
 */
package oct.mama.dataType;

public enum EvaluateStatus {
    BEFORE_APPLY("before_apply"),
    APPLYING("applying"),
    BEFORE_EVAL("before_eval"),
    EVALING("evaling"),
    OVER("over");

    private String status;

    private EvaluateStatus(String status) {
        this.status = status;
    }

    public String getValue() {
        return String.valueOf(status);
    }

    public String toString() {
        return String.valueOf(status);
    }
}
