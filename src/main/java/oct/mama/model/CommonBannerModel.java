/*
 * Adds the advertisement_name JSON value to the fields inherited from BannerModel; Gson reads both
 * from one object.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class CommonBannerModel extends BannerModel {
    @SerializedName("advertisement_name")
    private String advertisementName;

    public String getAdvertisementName() {
        return advertisementName;
    }

    public void setAdvertisementName(String advertisementName) {
        this.advertisementName = advertisementName;
    }
}
