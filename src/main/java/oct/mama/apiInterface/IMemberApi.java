/*
 * Declares the Member controller's actions, each of which requires auth and sets its HTTP method
 * explicitly: four GET reads and one POST, qiandao. Results arrive through the
 * GenericResultResponseHandler argument.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiAction.Method;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(controller = "Member", module = "App")
public interface IMemberApi {
    /**
     * Some Java names differ in case from their action strings, such as getQianDao versus
     * "getQiandao" and getQCloudSig versus "getQcloudSig". Search by the action string when
     * tracing a request.
     */
    @ApiAction(action = "getQiandao",auth = Choice.REQUIRED,method = Method.GET)
    void getQianDao(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * This is the only POST in this controller; all the other actions here are GET reads.
     */
    @ApiAction(action = "qiandao",auth = Choice.REQUIRED,method = Method.POST)
    void qianDao(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action="getMonthSignLog",auth=Choice.REQUIRED,method = Method.GET)
    void getMonthSignLog(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action="getQcloudSig",auth = Choice.REQUIRED,method = Method.GET)
    void getQCloudSig(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "getPrivilegeInfo",auth = Choice.REQUIRED,method = Method.GET)
    void getPrivilegeInfo(Context context, RequestParams params, GenericResultResponseHandler responseHandler);
}
