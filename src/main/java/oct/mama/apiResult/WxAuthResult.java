/*
 * Extends the SignInResult mapping with a "set_pwd" boolean and the strings "openid", "headimgurl"
 * and "nickname", so one reply type serves both outcomes the class comment names.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

/**
 * Wechat/openauth reply: a login on code 0, the WeChat user to bind on code 213003.
 */
public class WxAuthResult extends SignInResult {

    @SerializedName("set_pwd")
    private boolean setPwd;

    @SerializedName("openid")
    private String openid;

    @SerializedName("headimgurl")
    private String headImgUrl;

    @SerializedName("nickname")
    private String nickName;

    /**
     * Named getSetPwd, not isSetPwd; false when the key is absent.
     */
    public boolean getSetPwd() {
        return setPwd;
    }

    public void setSetPwd(boolean setPwd) {
        this.setPwd = setPwd;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
