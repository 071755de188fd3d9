/*
 * Groups CustomIMMedia items under a name. The list starts empty, and getMediaFolder hands out the
 * live list so callers fill it in place. getMediaFolderCount reports the list's current size.
 */
package oct.mama.model;

import java.util.ArrayList;

public class MediaFolder {
    private String name;
    private ArrayList<CustomIMMedia> mMedia;

    public MediaFolder(String name) {
        this.name = name;
        mMedia = new ArrayList<>();
    }

    public String getMediaFolderName() {
        return name;
    }

    public ArrayList<CustomIMMedia> getMediaFolder() {
        return mMedia;
    }

    public int getMediaFolderCount() {
        return mMedia.size();
    }
}
