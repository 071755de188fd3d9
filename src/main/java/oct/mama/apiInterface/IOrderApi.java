/*
 * Declares the Order controller's actions, each of which requires auth: confirm, checkout and its
 * result, the user's order page and order detail, closing an order, the evaluation list and
 * remaining products. Results arrive through the GenericResultResponseHandler argument.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiAction.Method;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(controller = "Order", module = "App")
public interface IOrderApi {

    /**
     * confirm, checkout and closeOrder are sent as POST, while the other actions use ApiAction's
     * default method.
     */
    @ApiAction(action = "confirm", auth = Choice.REQUIRED,method= Method.POST)
    void confirm(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * This is the only versioned action here, targeting v4. Changing that value changes which api
     * version receives the checkout request.
     */
    @ApiAction(action = "checkout", api = "v4", auth = Choice.REQUIRED,method= Method.POST)
    void checkout(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "checkoutResult", auth = Choice.REQUIRED)
    void checkoutResult(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "userOrderPage", auth = Choice.REQUIRED)
    void userOrderPage(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "viewOrderDetail", auth = Choice.REQUIRED)
    void viewOrderDetail(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "closeOrder", auth = Choice.REQUIRED,method= Method.POST)
    void closeOrder(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "orderEvaluateList", auth = Choice.REQUIRED)
    void orderEvaluateList(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    @ApiAction(action = "getRemainProducts", auth = Choice.REQUIRED)
    void getRemainProducts(Context context, RequestParams params, GenericResultResponseHandler responseHandler);
}
