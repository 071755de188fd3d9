package oct.mama.model;

import com.google.gson.a.c;

public class BridgeReadyModel {
    /**
     * Uses the same "shareInfo" string and type as MMAPIResult.model.
     */
    @c(a = "shareInfo")
    private ShareInfoModel shareInfoModel;

    public ShareInfoModel getShareInfoModel() {
        return shareInfoModel;
    }

    public void setShareInfoModel(ShareInfoModel shareInfoModel) {
        this.shareInfoModel = shareInfoModel;
    }
}
