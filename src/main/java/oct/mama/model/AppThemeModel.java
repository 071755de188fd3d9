/*
 * Describes a theme file as read from JSON: a time window given by start_time and end_time, the
 * url of the file and a hash of the file.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class AppThemeModel {

    /**
     * Both times are longs kept exactly as sent; no unit is applied, and nothing here checks that
     * end follows start.
     */
    @SerializedName("start_time")
    private long startTime;

    @SerializedName("end_time")
    private long endTime;

    @SerializedName("file_url")
    private String fileUrl;

    /**
     * Only stored; nothing here computes the hash or compares it with a file.
     */
    @SerializedName("file_hash")
    private String fileHash;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }
}
