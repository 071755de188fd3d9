/*
 * One title and url pair, read from JSON keys spelled like the field names.
 */
package oct.mama.model;

public class SettingItemModel {
    public String title;
    public String url;
}
