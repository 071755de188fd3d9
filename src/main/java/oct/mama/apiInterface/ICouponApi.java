/*
 * Declares the coupon endpoints of module App, controller Coupon. Both are GET and need a signed
 * request.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(module = "App", controller = "Coupon")
public interface ICouponApi {
	@ApiAction(action = "acquire", auth = Choice.REQUIRED)
	void acquire(Context context, RequestParams params,
			GenericResultResponseHandler handler);

    /**
     * api v2 adds _api=v2, which acquire does not send.
     */
    @ApiAction(action = "userCouponPage", auth = Choice.REQUIRED, api = "v2")
    void userCouponPage(Context context, RequestParams params, GenericResultResponseHandler handler);
}
