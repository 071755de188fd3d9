/*
 * Base shape of every API response parsed with Gson. It holds the server's status code and
 * message, the session id, the processing time and the latest user info, plus the raw JSON text
 * kept beside the parsed fields. Subclasses add each endpoint's payload fields and inherit all of
 * these. getPredefinedErrorResult builds a result for the client-side failure codes -1 to -4, so
 * transport and parse failures travel in the same type as server replies. The positive codes are
 * only constants that callers compare with getCode().
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.model.UserInfoModel;

/**
 * 接口结果类
 * 基类，能处理接口调用预定义的通用错误码
 */
public class GenericResult {
    //region 服务器请求自定义错误码
    /**
     * 服务端返回的错误码
     */
    public static final int LOGIN_SESSION_FAIL = 100001; // 未登录/登录已过期
    public static final int NEED_LOGIN = 100002; // 未登录
    public static final int NEED_RE_SIGN_IN = 100004; // 未登录
    public static final int SUCCESS = 0; // 请求成功
    public static final int FREQUENCY_TOO_FAST = 100406;
    public static final int RED_ENVELOPE_END = 205011;
    public static final int RED_ENVELOPE_EMPTY = 205012;
    public static final int WEXIN_LOGIN_SUCCESS = 210016;
    public static final int ALREADY_CREATE_UNION = 211411;
    public static final int ALREADY_APPLY_UNION = 211414;
    public static final int APPLY_CREATING_UNION = 221009;
    public static final int APPLY_JOIN_UNION = 221008;
    public static final int NO_UNION = 221006;
    public static final int GET_COUPON_SUCCESS = 222000;
    public static final int NO_ENOUGH_GOODS = 203003; // 库存不足
    //endregion

    //region HTTP调用的自定义错误码
    /**
     * HTTP调用错误码
     */
    public static final int HTTP_FAILURE = -1; // HTTP调用失败
    public static final int RESULT_PARSE_ERROR = -2; // 解析结果失败，可能服务端返回数据格式错误
    public static final int LOGIN_EXPIRED = -3; // 请求失败，遇到登录失效问题
    public static final int NETWORK_DISCONNECTED = -4; // 网络断开连接
    //endregion

    /**
     * 返回自定义异常错误码，未预定义的错误码返回 null
     */
    public static GenericResult getPredefinedErrorResult(int errorCode) {
        // A fresh instance is built on each call, so a caller may change the returned object
        // without affecting later calls.
        GenericResult defaultResult = new GenericResult();
        switch (errorCode) {
            case GenericResult.HTTP_FAILURE: // 请求失败，或超时了
                defaultResult.setCode(GenericResult.HTTP_FAILURE);
                defaultResult.setMessage("Fail due to http call or timeout.");
                break;
            case GenericResult.RESULT_PARSE_ERROR: // 解析结果失败，可能服务端返回数据格式错误
                defaultResult.setCode(RESULT_PARSE_ERROR);
                defaultResult.setMessage("Fail due to encounter JSON parse error.");
                break;
            case GenericResult.LOGIN_EXPIRED: // 请求失败，遇到登录失效问题
                defaultResult.setCode(LOGIN_EXPIRED);
                defaultResult.setMessage("User login has been expired.");
                break;
            case GenericResult.NETWORK_DISCONNECTED: // 网络断开连接
                defaultResult.setCode(NETWORK_DISCONNECTED);
                defaultResult.setMessage("Your network connection is broken.");
                break;
            // Every other code falls here, including SUCCESS and each server code. For errorCode
            // 100001 the method returns null, so callers must null-check before using the result.
            default:
                defaultResult = null;
                break;
        }
        return defaultResult;
    }

    @SerializedName("sessionid")
    private String sessionid; // 后端返回设置上的 SessionId
    /**
     * 错误码
     * code=0 表示正确，其余均为错误码
     */
    private int code;

    /**
     * Json 原始数据
     */
    private transient String jsonData;

    /**
     * 返回消息
     * 如果错误码不为0，将显示提示给用户
     */
    private String message;

    /**
     * Starts at -1. A response that lacks invoke_time and is parsed through the implicit
     * no-argument constructor therefore keeps -1 rather than 0, so a missing time differs from a
     * zero time.
     */
    @SerializedName("invoke_time")
    private long invokeTime = -1; // 服务端处理时间

    // 网络请求后返回的用户最新信息
    @SerializedName("_user")
    private UserInfoModel userLastestInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getJsonData() {
        return jsonData;
    }

    /**
     * jsonData is transient, so Gson neither fills nor writes it; it holds text only after this
     * setter is called.
     */
    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public long getInvokeTime() {
        return invokeTime;
    }

    public void setInvokeTime(long invokeTime) {
        this.invokeTime = invokeTime;
    }

    public UserInfoModel getUserLastestInfo() {
        return userLastestInfo;
    }

    public void setUserLastestInfo(UserInfoModel userLastestInfo) {
        this.userLastestInfo = userLastestInfo;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    @Override
    public String toString() {
        // Returns the raw JSON rather than a dump of the fields. It is therefore null whenever
        // setJsonData was never called, for example on every result built by
        // getPredefinedErrorResult.
        return jsonData;
    }

}
