/*
 * Response to a verification-code request, extending CacheProfileResult rather than GenericResult
 * directly. It carries two token and salt pairs: temp_token with temp_salt, and token with salt.
 * Each value is read from the key of the same name, and each is null when its key is absent.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

/**
 * 发送验证码结果
 *
 */
public class IdentValidationCodeResult extends CacheProfileResult {
    @SerializedName("temp_token")
    private String tempToken; // 用于第二次提交短信验证码

    @SerializedName("temp_salt")
    private String tempSalt;

    @SerializedName("token")
    private String token;

    @SerializedName("salt")
    private String salt;

    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }

    public void setTempSalt(String tempSalt) {
        this.tempSalt = tempSalt;
    }

    public String getTempToken() {
        return tempToken;
    }

    public String getTempSalt() {
        return tempSalt;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
