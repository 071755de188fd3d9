/*
 * Declares the remote actions of the Evaluate controller in the App module as method signatures
 * with no bodies, so each request is described only by its ApiAction values: the action name, an
 * optional api version, an auth choice and an optional HTTP method. Every call takes an Android
 * Context, loopj RequestParams holding the request fields, and a GenericResultResponseHandler. The
 * methods return void, so any result or failure reaches the caller only through that handler.
 * Callers fill the params before the call, and nothing here checks them.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiAction.Method;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(controller = "Evaluate", module = "App")
public interface IEvaluateApi {
    /**
     * GET is set explicitly here, while the next two evaluate actions set POST. Entries that give
     * no method value use the default that ApiAction declares.
     */
    @ApiAction(action = "getFlashSaleProducts", auth = Choice.REQUIRED,method= Method.GET)
    void getFlashSaleProducts(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    @ApiAction(action = "getRespectingEvaluate", auth = Choice.REQUIRED ,method= Method.POST)
    void getRespectingEvaluate(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    @ApiAction(action = "getAllEvaluateMembers", auth = Choice.REQUIRED,method= Method.POST)
    void getAllEvaluateMembers(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    /**
     * No method is given here, so this action and the ones after it up to reportStatusList use
     * ApiAction's default HTTP method.
     */
    @ApiAction(action = "myEvaluates", auth = Choice.REQUIRED)
    void myEvaluates(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    @ApiAction(action = "getDetailList", auth = Choice.REQUIRED)
    void getDetailList(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    /**
     * This is the only action in this controller with an api value, selecting version "v2" of
     * evaluateDetail. The other actions use the annotation's default version.
     */
    @ApiAction(action = "evaluateDetail", api="v2", auth = Choice.REQUIRED)
    void evaluateDetail(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    /**
     * OPTIONAL auth lets this list be requested without a signed-in user, unlike the REQUIRED
     * actions around it.
     */
    @ApiAction(action = "getList", auth = Choice.OPTIONAL)
    void getList(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    @ApiAction(action = "applyEvaluate", auth = Choice.REQUIRED)
    void applyEvaluate(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    @ApiAction(action = "reportStatusList", auth = Choice.REQUIRED)
    void reportStatusList(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    /**
     * Neither auth nor method is set, so both come from ApiAction's defaults. The same holds for
     * shareLotteryReward and getEvalByClassId below.
     */
    @ApiAction(action = "getRecommendedEval")
    void getRecommendedEval(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    @ApiAction(action = "getReportInfo", auth = Choice.REQUIRED)
    void getReportInfo(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    @ApiAction(action = "getEvaluateLiveEndTime", auth = Choice.REQUIRED)
    void getEvaluateLiveEndTime(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    @ApiAction(action = "getLotteryReward", auth = Choice.REQUIRED)
    void getLotteryReward(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    @ApiAction(action = "shareLotteryReward")
    void shareLotteryReward(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    @ApiAction(action = "getEvalByClassId")
    void getEvalByClassId(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    /**
     * subscribe is sent as POST with auth required, like getRespectingEvaluate and
     * getAllEvaluateMembers above.
     */
    @ApiAction(action = "subscribe", auth = Choice.REQUIRED,method= Method.POST)
    void subscribe(Context context,RequestParams params, GenericResultResponseHandler responseHandler);
}
