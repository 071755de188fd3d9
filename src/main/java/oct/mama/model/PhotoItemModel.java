/*
 * Tracks one picked image: its Uri, an identifying string, a position, and a flag set while it
 * uploads.
 */
package oct.mama.model;

import android.net.Uri;

/**
 * 每一个加入的图片都有一个UUID，
 * 以便用于上传时改变上传状态。
 * Uri也作为变量存储进来。
 */

public class PhotoItemModel {
    private Uri uri;

    private String uuid;

    private int index;

    private boolean Uploading;

    /**
     * Leaves every field at its default: null Uri and uuid, index 0, not uploading.
     */
    public PhotoItemModel(){}
    /**
     * index is not set here and stays 0 until setIndex is called.
     */
    public PhotoItemModel(Uri uri, String uuid) {
        this.uri = uri;
        this.uuid = uuid;
        Uploading = false;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isUploading() {
        return Uploading;
    }

    public void setUploading(boolean uploading) {
        Uploading = uploading;
    }
}
