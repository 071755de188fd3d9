/*
 * Wraps the list of setting rows; items stays null when the JSON omits it.
 */
package oct.mama.model;

import java.util.List;

public class SettingModel {
    public List<SettingItemModel> items;
}
