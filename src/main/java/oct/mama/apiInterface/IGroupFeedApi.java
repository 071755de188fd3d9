/*
 * Declares the GroupFeed controller's actions: the user's own posts, feeds and replies, several
 * public, tagged or global feed lists, sales category info, and posting and deleting a feed. Every
 * action except getSalesCategoryInfo sets its own api version, and the versions differ from action
 * to action (v1, v2, v3), so changing one entry's version does not affect its neighbours. Most
 * Java method names add a get prefix that the action strings do not have. When tracing a request,
 * search by the action string.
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
 * 动态模块API接口
 */
@ApiController(controller = "GroupFeed", module = "App")
public interface IGroupFeedApi {


    /**
     * The three my* reads require auth and use v2 with the default HTTP method.
     */
    @ApiAction(action = "myPublish", api = "v2", auth = Choice.REQUIRED)
    void getMyPublish(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "myFeed", api = "v2", auth = Choice.REQUIRED)
    void getMyFeed(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "myReply", api = "v2", auth = Choice.REQUIRED)
    void getMyReply(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    /**
     * OPTIONAL auth lets the feed reads from here down to globalFeedList run without a signed-in
     * user. The one exception is getSalesCategoryInfo, which requires auth.
     */
    @ApiAction(action = "feedInfo", api = "v2", auth = Choice.OPTIONAL ,method = Method.GET)
    void feedInfo(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    @ApiAction(action = "getFeedByTag", api = "v1", auth = Choice.OPTIONAL,method = Method.GET)
    void getFeedByTag(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    @ApiAction(action = "newsFeed", api = "v3", auth = Choice.OPTIONAL)
    void getNewsFeed(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "feedList", api = "v3", auth = Choice.OPTIONAL)
    void getFeedList(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "publicFeedList", api = "v2", auth = Choice.OPTIONAL ,method = Method.GET)
    void getPublicFeedList(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * This is the only action in this controller with no api value, so it uses ApiAction's default
     * version.
     */
    @ApiAction(action = "getSalesCategoryInfo", auth = Choice.REQUIRED)
    void getSalesCategoryInfo(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "helpList", api = "v3", auth = Choice.OPTIONAL)
    void getHelpFeedList(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "globalFeedList", api = "v3", auth = Choice.OPTIONAL)
    void getGlobalFeedList(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * Both write actions are POST with auth required; postFeed targets v3 while delFeed targets
     * v1.
     */
    @ApiAction(action = "postFeed", api = "v3", auth = Choice.REQUIRED ,method = Method.POST)
    void postFeed(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "delFeed", api = "v1", auth = Choice.REQUIRED ,method = Method.POST)
    void delFeed(Context context, RequestParams params, GenericResultResponseHandler responseHandler);
}
