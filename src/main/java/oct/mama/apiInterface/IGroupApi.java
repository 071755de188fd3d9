/*
 * Declares the actions of the Group controller in the App module: two recommendation lookups,
 * group search, the apply and applyResult actions, unionIntro, and the create and createResult
 * actions. Each signature only names the remote action through its ApiAction annotation. The
 * response comes back through the GenericResultResponseHandler argument.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiAction.Method;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

/**
 * 群组相关API聚合
 */
@ApiController(controller = "Group", module = "App")
public interface IGroupApi {

    /**
     * The two recommendation actions set an HTTP method but no auth choice, so auth falls back to
     * ApiAction's default. Every action below them sets auth to REQUIRED.
     */
    @ApiAction(action = "recommendation" ,method = Method.POST)
    void recommendation(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "gpsRecommendation",method = Method.GET)
    void gpsRecommendation(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "applyGroup",auth=Choice.REQUIRED)
    void applyGroup(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "groupSearch",auth=Choice.REQUIRED)
    void groupSearch(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "apply",auth=Choice.REQUIRED)
    void apply(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "applyResult",auth=Choice.REQUIRED)
    void applyResult(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "unionIntro",auth=Choice.REQUIRED)
    void unionIntro(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * create and recommendation are the POST actions in this controller. The other actions that
     * give no method value use the annotation's default.
     */
    @ApiAction(action = "create",auth=Choice.REQUIRED,method=Method.POST)
    void create(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "createResult",auth=Choice.REQUIRED)
    void createResult(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

}
