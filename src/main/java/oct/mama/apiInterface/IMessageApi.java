/*
 * Declares the Message controller's actions: push and remind pages, the message center, the latest
 * join-group message, and the user's likes and comments. Each requires auth and uses ApiAction's
 * default method and version.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(controller = "Message", module = "App")
public interface IMessageApi {

    @ApiAction(action = "pushPage",auth = Choice.REQUIRED)
    void pushPage(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * Several Java names differ from their action strings: getMessageCenterAd maps to
     * "messageCenter", getMyLikesList to "myLikes" and getMyCommentList to "myComments". The
     * action string is the name to search for when tracing a request.
     */
    @ApiAction(action = "messageCenter",auth = Choice.REQUIRED)
    void getMessageCenterAd(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "latestJoinGroupMsg",auth = Choice.REQUIRED)
    void latestJoinGroupMsg(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "myLikes",auth = Choice.REQUIRED)
    void getMyLikesList(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "myComments",auth = Choice.REQUIRED)
    void getMyCommentList(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "remindPage",auth = Choice.REQUIRED)
    void remindPage(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


}
