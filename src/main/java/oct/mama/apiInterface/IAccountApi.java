/*
 * Declares the account endpoints of module App, controller Account, called through an ApiInvoker
 * or ApiSyncInvoker proxy. Each method takes the (Context, RequestParams, handler) triple that
 * invoke requires. Its annotation sets the URL action, the HTTP method and the auth and device
 * rules, and unset fields mean GET, optional auth and no extra device fields.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiAction.Method;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(module = "App", controller = "Account")
public interface IAccountApi {

    @ApiAction(action = "sendValidationCode")
    void sendValidationCode(Context context, RequestParams params,
            GenericResultResponseHandler handler);

    @ApiAction(action = "checkMobile")
    void checkMobile(Context context, RequestParams params,
            GenericResultResponseHandler handler);
    
    /**
     * deviceInfo REQUIRED adds platform, device and device_name alongside the usual _p, _d and
     * _dn; signup, signin and wxlogin do the same.
     */
    @ApiAction(action = "identValidationCode" ,method = Method.POST, deviceInfo = Choice.REQUIRED)
    void identValidationCode(Context context, RequestParams params,
            GenericResultResponseHandler handler);
    
    @ApiAction(action = "getServerTime")
    void getServerTime(Context context, RequestParams params,
            GenericResultResponseHandler handler);
    
    @ApiAction(action = "signup", method = Method.POST, deviceInfo = Choice.REQUIRED)
    void signUp(Context context, RequestParams params,
            GenericResultResponseHandler handler);
    
    @ApiAction(action = "resetPassword", method = Method.POST)
    void resetPassword(Context context, RequestParams params,
            GenericResultResponseHandler handler);

    /**
     * auth OPTIONAL is also the default, so signin goes out unsigned when no token and salt are
     * stored.
     */
    @ApiAction(action = "signin", method = Method.POST, auth = Choice.OPTIONAL, deviceInfo = Choice.REQUIRED)
    void signIn(Context context, RequestParams params,
            GenericResultResponseHandler handler);
    
    @ApiAction(action = "wxlogin", method = Method.POST, deviceInfo = Choice.REQUIRED)
    void wxlogin(Context context, RequestParams params,
            GenericResultResponseHandler handler);
    
    /**
     * With auth REQUIRED and no stored token and salt, the handler gets LOGIN_EXPIRED and nothing
     * is sent; changePwd, logout and fetchUsersInfo behave the same.
     */
    @ApiAction(action = "login", method = Method.POST, auth = Choice.REQUIRED)
    void login(Context context, RequestParams params,
            GenericResultResponseHandler handler);
    
    @ApiAction(action = "changePwd", method = Method.POST, auth = Choice.REQUIRED)
    void changePwd(Context context, RequestParams params,
            GenericResultResponseHandler handler);
    
    @ApiAction(action = "logout",  auth = Choice.REQUIRED)
    void logout(Context context, RequestParams params,
            GenericResultResponseHandler handler);

    @ApiAction(action = "fetchUsersInfo", auth = Choice.REQUIRED, method = Method.GET)
    void fetchUsersInfo(Context context, RequestParams params, GenericResultResponseHandler handler);
}
