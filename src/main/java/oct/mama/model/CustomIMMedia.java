/*
 * Describes a media attachment sent as a custom element of the Tencent IM SDK: video and snapshot
 * paths, duration, size and dimensions, plus local file paths and picture URLs. getData turns a
 * trimmed copy into Gson JSON bytes as the element's payload, while the Parcelable methods carry
 * every field between Android components. checkMediaPath fills localVideoPath when a file already
 * exists at the path FileUtils derives from videoPath. equals and hashCode look only at the path
 * and URL strings, never at the numbers or the loading flag.
 */
package oct.mama.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;

import java.io.File;

import oct.mama.connect.JsonParserFactory;
import oct.mama.dataType.PictureSize;
import oct.mama.utils.FileUtils;
import oct.mama.utils.PictureUtils;

public class CustomIMMedia extends TIMCustomElem implements Parcelable {

    /**
     * These start as "" in the no-argument constructor but as null in the copy constructor, so
     * code reading them must handle both empty and null.
     */
    String videoPath;
    String snapshotPath;

    int duration;
    int size;
    int width;
    int height;
    boolean isLoading;

    /**
     * 视频文件本地路径
     */
    String localVideoPath;
    /**
     * 视频快照文件本地路径
     */
    String localSnapshotPath;
    /**
     * 图片文件网络URL
     */
    String pictureUrl;
    /**
     * 图片缩略文件网络URL
     */
    String thumbUrl;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getSnapshotPath() {
        return snapshotPath;
    }

    public void setSnapshotPath(String snapshotPath) {
        this.snapshotPath = snapshotPath;
    }

    /**
     * Only exactly 0 is replaced, for example 0 gives 1 and 7 gives 7. A negative value is
     * returned unchanged, and the stored field is never modified.
     */
    public int getDuration() {
        //时长为0时显示为1
        return (duration == 0) ? 1 : duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public String getLocalSnapshotPath() {
        return localSnapshotPath;
    }

    public void setLocalSnapshotPath(String localSnapshotPath) {
        this.localSnapshotPath = localSnapshotPath;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    /**
     * Both snapshot helpers build from snapshotPath, not localSnapshotPath, and pass it to
     * PictureUtils with the requested PictureSize.
     */
    public String getSmallSnapPath() {
        return PictureUtils.getPictureAccessUrl(snapshotPath, PictureSize.SMALL);
    }

    public String getMediumSnapPath() {
        return PictureUtils.getPictureAccessUrl(snapshotPath, PictureSize.MEDIUM);
    }

    /**
     * Only ever sets localVideoPath, never clears it: if videoPath is empty or the file is absent,
     * any earlier value stays. The upper-case .MP4 suffix is appended to the derived path, so on a
     * case-sensitive file system a file saved with a lower-case suffix is not found.
     */
    public void checkMediaPath() {
        if (!TextUtils.isEmpty(videoPath)) {
            String filename = FileUtils.getIMVideoFilePath(videoPath) + ".MP4";
            if (new File(filename).exists()) {
                localVideoPath = filename;
            }
        }
    }

    /**
     * Always reports Custom, whatever media fields are set.
     */
    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }

    /**
     * Android looks up this static field by name to rebuild instances; it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<CustomIMMedia> CREATOR = new Creator<CustomIMMedia>() {
        @Override
        public CustomIMMedia createFromParcel(Parcel parcel) {
            return new CustomIMMedia(parcel);
        }

        @Override
        public CustomIMMedia[] newArray(int size) {
            return new CustomIMMedia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor's read order field by field; note that the
     * local snapshot path precedes the local video path in both. isLoading is written as 1 or 0
     * and read back as true for any nonzero value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(videoPath);
        parcel.writeString(snapshotPath);
        parcel.writeInt(duration);
        parcel.writeInt(size);
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeInt(isLoading ? 1 : 0);
        parcel.writeString(localSnapshotPath);
        parcel.writeString(localVideoPath);
        parcel.writeString(pictureUrl);
        parcel.writeString(thumbUrl);
    }

    /**
     * Compares the six path and URL strings null-safely through isStringEqual. Duration, size,
     * width, height and isLoading are ignored, so two objects differing only in those are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CustomIMMedia) {
            CustomIMMedia media = (CustomIMMedia) obj;
            return isStringEqual(videoPath, media.videoPath)
                    && isStringEqual(snapshotPath, media.snapshotPath)
                    && isStringEqual(localVideoPath, media.localVideoPath)
                    && isStringEqual(localSnapshotPath, media.localSnapshotPath)
                    && isStringEqual(pictureUrl, media.pictureUrl)
                    && isStringEqual(thumbUrl, media.thumbUrl);
        }

        return false;
    }

    private boolean isStringEqual(String a, String b) {
        return (a == null) ? (b == null) : a.equals(b);
    }

    /**
     * Uses four of the six strings equals compares, which keeps equal objects hashing alike. Each
     * step is result*31 plus the field's hash, with 0 for null. With four null or empty strings
     * the result runs 1, 31, 961, 29791, 923521, which is the hash of a freshly constructed
     * object.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = getObjectHashCode(videoPath, result);
        result = getObjectHashCode(snapshotPath, result);
        result = getObjectHashCode(pictureUrl, result);
        result = getObjectHashCode(localVideoPath, result);
        return result;
    }

    private int getObjectHashCode(Object object, int result) {
        return result * 31 + (object == null ? 0 : object.hashCode());
    }

    public CustomIMMedia() {
        videoPath = "";
        snapshotPath = "";
        pictureUrl = "";
    }

    /**
     * Copies only the two paths and the four numbers; the local paths, picture and thumb URLs stay
     * null and isLoading stays false. A null target yields an object with every string null,
     * unlike the no-argument constructor.
     */
    public CustomIMMedia(CustomIMMedia target) {
        if (target != null) {
            videoPath = target.videoPath;
            snapshotPath = target.snapshotPath;
            duration = target.duration;
            size = target.size;
            width = target.width;
            height = target.height;
        }
    }

    protected CustomIMMedia(Parcel in) {
        videoPath = in.readString();
        snapshotPath = in.readString();
        duration = in.readInt();
        size = in.readInt();
        width = in.readInt();
        height = in.readInt();
        isLoading = in.readInt() != 0;
        localSnapshotPath = in.readString();
        localVideoPath = in.readString();
        pictureUrl = in.readString();
        thumbUrl = in.readString();
    }

    /**
     * Serializes a fresh copy rather than this object, so only the fields the copy constructor
     * carries reach the payload. getBytes encodes with the platform default charset.
     */
    @Override
    public byte[] getData() {
        return JsonParserFactory.getGson().toJson(new CustomIMMedia(this)).getBytes();
    }
}
