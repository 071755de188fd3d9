/*
 * Extends the ImplicitLoginResult mapping with two strings, "token" and "salt"; WxAuthResult
 * extends this class in turn, so it carries them too.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

public class SignInResult extends ImplicitLoginResult {

    @SerializedName("token")
    private String token;

    @SerializedName("salt")
    private String salt;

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
