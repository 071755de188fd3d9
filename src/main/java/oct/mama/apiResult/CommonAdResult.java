/*
 * Wraps the single banner sent under start_up_page, which is null when that key is absent.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.model.BannerModel;

public class CommonAdResult extends GenericResult {
    @SerializedName("start_up_page")
    private BannerModel commonAd;

    public BannerModel getCommonAd() {
        return commonAd;
    }

    public void setCommonAd(BannerModel commonAd) {
        this.commonAd = commonAd;
    }
}
