/*
 * Declares two actions of the Invite controller, getInviteInfo and getInvitedInfo, which both
 * require auth. Their names differ by a single letter, so check which one a caller needs. Both use
 * ApiAction's default method and version and answer through the handler.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(controller = "Invite", module = "App")
public interface IInviteApi {

    @ApiAction(action = "getInviteInfo",auth = Choice.REQUIRED)
    void getInviteInfo(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    @ApiAction(action = "getInvitedInfo",auth = Choice.REQUIRED)
    void getInvitedInfo(Context context, RequestParams params, GenericResultResponseHandler responseHandler);



}
