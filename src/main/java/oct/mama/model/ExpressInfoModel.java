/*
 * Holds the latest delivery status of a shipment, read by Gson from deliver_id,
 * express_last_update, express_last_context and express_address. Every field is a String,
 * including the last-update value, so any time it carries stays text and is not parsed here. An
 * absent key leaves its field null.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

public class ExpressInfoModel {
    @SerializedName("deliver_id")
    private String deliverId;

    @SerializedName("express_last_update")
    private String expressLastUpdate;

    @SerializedName("express_last_context")
    private String expressLastContext;

    @SerializedName("express_address")
    private String expressAddress;

    public String getDeliverId() {
        return deliverId;
    }

    public void setDeliverId(String deliverId) {
        this.deliverId = deliverId;
    }

    /**
     * Returns the text as received. Code that sorts or compares updates must parse it first and
     * must handle null.
     */
    public String getExpressLastUpdate() {
        return expressLastUpdate;
    }

    public void setExpressLastUpdate(String expressLastUpdate) {
        this.expressLastUpdate = expressLastUpdate;
    }

    public String getExpressLastContext() {
        return expressLastContext;
    }

    public void setExpressLastContext(String expressLastContext) {
        this.expressLastContext = expressLastContext;
    }

    public String getExpressAddress() {
        return expressAddress;
    }

    public void setExpressAddress(String expressAddress) {
        this.expressAddress = expressAddress;
    }
}
