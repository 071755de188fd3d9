/*
 * Declares the GroupOwner controller's actions, each of which requires auth. They cover reading
 * and modifying group info, the index page, listing members and requests, and the decline, approve
 * and kickout actions. Results return through the GenericResultResponseHandler argument.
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
 * 群主管理API接口
 */
@ApiController(controller = "GroupOwner", module = "App")
public interface IGroupOwnerApi {

    @ApiAction(action = "getGroupModifyInfo", auth = Choice.REQUIRED,method=Method.GET)
    void getGroupModifyInfo(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * The actions from index through kickout set no HTTP method and so use ApiAction's default,
     * while the two group-info actions set GET.
     */
    @ApiAction(action = "index", auth = Choice.REQUIRED)
    void index(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "memberList", auth = Choice.REQUIRED)
    void memberList(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "requestList", auth = Choice.REQUIRED)
    void requestList(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "decline", auth = Choice.REQUIRED)
    void decline(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "approve", auth = Choice.REQUIRED)
    void approve(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * The Java name is kickOut but the action string is the lower-case "kickout". Keep the string
     * unchanged if the method is renamed.
     */
    @ApiAction(action = "kickout", auth = Choice.REQUIRED)
    void kickOut(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * This is the only versioned action here, targeting api v1, and it is sent as GET.
     */
    @ApiAction(action = "modifyGroupInfo", api = "v1",auth = Choice.REQUIRED,method=Method.GET)
    void modifyGroupInfo(Context context, RequestParams params, GenericResultResponseHandler responseHandler);
}
