/*
 * Gson-mapped reply with a string "user_id", a string "sig" and a long "expire_time"; the long
 * stays 0 and the strings null when their keys are absent.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

public class QCloudLoginResult extends GenericResult {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("sig")
    private String sig;

    @SerializedName("expire_time")
    private long expireTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
