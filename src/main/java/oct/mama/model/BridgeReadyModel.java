/*
 * Gson target for a payload whose "shareInfo" object becomes a ShareInfoModel, the same shape that
 * MMAPIResult parses.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class BridgeReadyModel {
    @SerializedName("shareInfo")
    private ShareInfoModel shareInfoModel;

    public ShareInfoModel getShareInfoModel() {
        return shareInfoModel;
    }

    public void setShareInfoModel(ShareInfoModel shareInfoModel) {
        this.shareInfoModel = shareInfoModel;
    }
}
