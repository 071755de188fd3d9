/*
 * Carries one gallery picture and can be passed between Android components as a Parcelable.
 */
package oct.mama.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of the gallery: thumbnail and full picture url, and an optional link.
 */
public class GalleryItemModel implements Parcelable {
    private String thumbUrl;
    private String pictureUrl;
    private String link;

    public GalleryItemModel() {
    }

    /**
     * Reads the three strings in the same order that writeToParcel writes them: thumbUrl, then
     * pictureUrl, then link. Changing the order in one method but not the other swaps the values.
     */
    protected GalleryItemModel(Parcel in) {
        thumbUrl = in.readString();
        pictureUrl = in.readString();
        link = in.readString();
    }

    /**
     * Android uses this creator to rebuild single items, and arrays of items, from a Parcel.
     */
    public static final Creator<GalleryItemModel> CREATOR = new Creator<GalleryItemModel>() {
        @Override
        public GalleryItemModel createFromParcel(Parcel in) {
            return new GalleryItemModel(in);
        }

        @Override
        public GalleryItemModel[] newArray(int size) {
            return new GalleryItemModel[size];
        }
    };

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbUrl);
        dest.writeString(pictureUrl);
        dest.writeString(link);
    }
}
