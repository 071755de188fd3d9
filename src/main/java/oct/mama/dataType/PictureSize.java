/*
 * Maps picture sizes to short codes: MINI keeps "mini", while SMALL, MEDIUM and LARGE become "s",
 * "m" and "l".
 */
package oct.mama.dataType;

public enum  PictureSize {
    MINI("mini"),
    SMALL("s"),
    MEDIUM("m"),
    LARGE("l");

    private String type;

    private PictureSize(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
