/*
 * Gson-mapped reply whose only added field is a CommonBannerModel list read from the JSON key
 * "message_center_ad", null when that key is missing.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import oct.mama.model.CommonBannerModel;

public class MessageCenterResult extends GenericResult {

    @SerializedName("message_center_ad")
    private List<CommonBannerModel> bannerModelList;

    public List<CommonBannerModel> getBannerModelList() {
        return bannerModelList;
    }

    public void setBannerModelList(List<CommonBannerModel> bannerModelList) {
        this.bannerModelList = bannerModelList;
    }
}
