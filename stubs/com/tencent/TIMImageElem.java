// Stand-in for the Tencent IM SDK (not served by any registry): an image element; once sent, its image list holds the
// original, thumbnail and large sizes, all pointing at the sent file.
package com.tencent;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public class TIMImageElem extends TIMElem {

    private String path;
    private int level;
    private final ArrayList<TIMImage> imageList = new ArrayList<>();

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ArrayList<TIMImage> getImageList() {
        return imageList;
    }

    /**
     * The sizes point at the local file, unlike the SDK, which gives the uploaded image's server
     * addresses.
     */
    void uploaded() {
        if (imageList.isEmpty() && path != null) {
            String url = Uri.fromFile(new File(path)).toString();
            for (int i = 0; i < 3; i++) {
                imageList.add(new TIMImage(url));
            }
        }
    }
}
