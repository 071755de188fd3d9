package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

/**
 * QQ支付api接口.
 */
@ApiController(controller = "Qq", module = "App")
public interface IQQPayApi {

    /**
     * QQ支付接口.
     *
     * @param context
     * @param params
     * @param responseHandler
     */
    @ApiAction(action = "qqPay", auth = ApiAction.Choice.REQUIRED, method = ApiAction.Method.POST)
    void qqPay(Context context, RequestParams params, GenericResultResponseHandler responseHandler);
}
