/*
 * Package-private Gson target for the bridge JSON. Its "shareInfo" object becomes the
 * ShareInfoModel that ShareJsInterface.bridgeReady reads.
 */
package oct.mama.jsInterface;

import com.google.gson.annotations.SerializedName;

import oct.mama.model.ShareInfoModel;

/**
 * mm 回调参数模型
 */

class MMAPIResult {
    @SerializedName("shareInfo")
    ShareInfoModel model;

    public ShareInfoModel getModel() {
        return model;
    }

    public void setModel(ShareInfoModel model) {
        this.model = model;
    }
}
