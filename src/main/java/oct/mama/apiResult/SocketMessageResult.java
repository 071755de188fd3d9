/*
 * Gson-mapped socket frame: "type" becomes a SocketMsgType and "businesskey" an int, while the
 * data text lives in a field Gson ignores.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.SocketMsgType;

/**
 * Socket frame; data is kept as raw text for the handler of each type.
 */
public class SocketMessageResult extends GenericResult {

    @SerializedName("type")
    private SocketMsgType type;

    @SerializedName("businesskey")
    private int businesskey;

    /**
     * transient, so Gson neither fills nor writes it; whoever parses the frame must set it with
     * setDataString.
     */
    private transient String dataString;

    public SocketMsgType getType() {
        return type;
    }

    public void setType(SocketMsgType type) {
        this.type = type;
    }

    public int getBusinesskey() {
        return businesskey;
    }

    public void setBusinesskey(int businesskey) {
        this.businesskey = businesskey;
    }

    public String getDataString() {
        return dataString;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }
}
