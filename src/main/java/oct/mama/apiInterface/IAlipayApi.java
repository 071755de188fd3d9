/*
 * Declares the two payment endpoints of module App, controller Alipay. Both are GET with auth
 * REQUIRED, so an unsigned call is stopped with LOGIN_EXPIRED.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(module = "App", controller = "Alipay")
public interface IAlipayApi {

    @ApiAction(action = "apppay", auth = Choice.REQUIRED)
    void appPay(Context context, RequestParams params,
            GenericResultResponseHandler handler);

    @ApiAction(action = "globalpay", auth = Choice.REQUIRED)
    void globalpay(Context context, RequestParams params,
            GenericResultResponseHandler handler);

}
