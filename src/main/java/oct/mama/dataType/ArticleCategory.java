/*
 * Tags each article category with a string identical to its constant name, which getValue and
 * toString return, so name() gives the same text.
 */
package oct.mama.dataType;

public enum ArticleCategory {

    JING_YAN("JING_YAN"),

    SHAI_WU("SHAI_WU"),

    TI_WEN("TI_WEN"),

    TUAN_GOU("TUAN_GOU"),

    TI_YAN("TI_YAN"),

    XIAN_ZHI("XIAN_ZHI"),
    TI_YAN_ZHAO_MU("TI_YAN_ZHAO_MU"),
    BA_GUA("BA_GUA"),
    GONG_GAO("GONG_GAO");

    private String type;

    private ArticleCategory(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }

}
