/*
 * Pull-to-refresh directions, each tied to an int code. getDirectionFromValue maps 0, 1 or 2 back
 * to its constant and falls back to PULL_FROM_TOP for any other value.
 */
package oct.mama.refresh;

public enum RefreshDirection {

    PULL_FROM_TOP(0), PULL_FROM_BOTTOM(1), BOTH(2);

    private int mValue;

    RefreshDirection(int modeInt) {
        mValue = modeInt;
    }

    public static RefreshDirection getDirectionFromValue(int value) {
        RefreshDirection[] directions = RefreshDirection.values();
        for (RefreshDirection direction : directions) {
            if (direction.mValue == value) {
                return direction;
            }
        }
        return PULL_FROM_TOP;
    }

}
