/*
 * Two genders whose getValue() and toString() both give the lower-case wire string, e.g. MALE
 * gives "male".
 */
package oct.mama.dataType;

public enum Gender {
    MALE("male"),
    FEMALE("female");

    private String type;

    private Gender(String type) {
        this.type = type;
    }

    public String getValue() {
        return String.valueOf(type);
    }

    public String toString() {
        return String.valueOf(type);
    }
}
