package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

/**
 * 微信Api接口.
 */
@ApiController(controller = "Wechat", module = "App")
public interface IWechatApi {

    /**
     * 微信登录授权接口.
     *
     * @param context
     * @param params
     * @param responseHandler
     */
    @ApiAction(action = "openauth", auth = ApiAction.Choice.OPTIONAL, deviceInfo = ApiAction.Choice.REQUIRED, method = ApiAction.Method.GET)
    void openAuth(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * 微信支付接口.
     *
     * @param context
     * @param params
     * @param responseHandler
     */
    @ApiAction(action = "pay", auth = ApiAction.Choice.REQUIRED)
    void pay(Context context, RequestParams params, GenericResultResponseHandler responseHandler);
}
