/*
 * Maps each lecture status constant to its name in lower case, e.g. DAIKAIKE to "daikaike",
 * returned by getValue and toString.
 */
package oct.mama.dataType;

public enum  LectureStatusType {
    WEIKAISHI("weikaishi"),
    KAIBANZHONG("kaibanzhong"),
    DAIKAIKE("daikaike"),
    YIJIESU("yijiesu");

    private String type;

    private LectureStatusType(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
