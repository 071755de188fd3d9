/*
 * Lists the picture categories, each holding a lowercase string that getValue and toString both
 * return for JSON and display.
 */
package oct.mama.dataType;

public enum PictureType {
	 DEFAULT("default"), AVATAR("avatar"), GROUP("group"), PRODUCT("product"), ADVERTISE("advertise");

    private String type;

    //构造函数

    PictureType(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    @Override
    public String toString() {
        return String.valueOf(type);
    }
}
