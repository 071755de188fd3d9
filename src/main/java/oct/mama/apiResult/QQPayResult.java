/*
 * Gson-mapped reply carrying three strings from "token_id", "nonce" and "sig", passed through
 * unchanged by their getters and setters; a missing key leaves its field null.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

public class QQPayResult extends GenericResult {

    @SerializedName("token_id")
    private String tokenId;

    @SerializedName("nonce")
    private String nonce;

    @SerializedName("sig")
    private String sig;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}
