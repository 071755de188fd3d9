// Stand-in for the Umeng push SDK (not served by any registry): the device's push tags, kept in the push
// preferences.
package com.umeng.message.tag;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class TagManager {

    private final SharedPreferences prefs;

    public TagManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void add(String... tags) {
        // the SDK's tag calls may come from several threads at once
        synchronized (TagManager.class) {
            Set<String> set = getTags();
            for (String tag : tags) {
                set.add(tag);
            }
            prefs.edit().putStringSet("tags", set).apply();
        }
    }

    public void delete(String... tags) {
        synchronized (TagManager.class) {
            Set<String> set = getTags();
            for (String tag : tags) {
                set.remove(tag);
            }
            prefs.edit().putStringSet("tags", set).apply();
        }
    }

    /**
     * Test hook: the tags now set.
     */
    public Set<String> getTags() {
        return new HashSet<>(prefs.getStringSet("tags", new HashSet<String>()));
    }
}
