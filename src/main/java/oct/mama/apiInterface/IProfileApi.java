/*
 * Declares the Profile controller's calls in the App module as annotated method stubs. Each method
 * carries an ApiAction giving the action string, whether auth is REQUIRED or OPTIONAL, and
 * sometimes an HTTP method and an api version. Every method takes the same three arguments: a
 * Context, the RequestParams holding the request fields, and a GenericResultResponseHandler.
 * Nothing is returned, so any reply can only reach the caller through that handler. The action
 * string, not the Java method name, names the server call.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

/**
 * 个人业务API接口.
 */
@ApiController(controller = "Profile", module = "App")
public interface IProfileApi {

    /**
     * Reading the tag config needs auth, but updateHobbyTags just below is OPTIONAL and
     * deleteHobbyTag is REQUIRED, so the three tag calls do not share one auth setting.
     */
    @ApiAction(action = "getConfigUserTag", auth = ApiAction.Choice.REQUIRED, method = ApiAction.Method.GET)
    void getConfigUserTag(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    @ApiAction(action = "updateHobbyTags", auth= ApiAction.Choice.OPTIONAL, method = ApiAction.Method.GET)
    void updateHobbyTags(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    /**
     * This is one of only two calls here that set api to v2, the other being badgeCount; the rest
     * leave api at the annotation's default.
     */
    @ApiAction(action = "getUserInfo", auth = ApiAction.Choice.OPTIONAL, method = ApiAction.Method.GET, api = "v2")
    void getUserInfo(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    @ApiAction(action = "userInfoWithFollow", auth = ApiAction.Choice.OPTIONAL, method = ApiAction.Method.GET)
    void userInfoWithFollow(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    @ApiAction(action = "getFollowList", auth = ApiAction.Choice.OPTIONAL, method = ApiAction.Method.GET)
    void getFollowList(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    @ApiAction(action = "deleteHobbyTag", auth = ApiAction.Choice.REQUIRED, method = ApiAction.Method.GET)
    void deleteHobbyTag(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    /**
     * No method is given here, so the ApiAction default applies; the same holds for badgeCount,
     * cacheProfile, repliedArticles, myPosts, contact, inviteList and member.
     */
    @ApiAction(action = "evaluateRequestList", auth = ApiAction.Choice.REQUIRED)
    void evaluateRequestList(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    @ApiAction(action = "badgeCount", auth = ApiAction.Choice.OPTIONAL, api = "v2")
    void badgeCount(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    /**
     * getIDCardData and postIDCardData share the action identify and differ only in method, GET
     * here and POST below, so only the Java names tell them apart.
     */
    @ApiAction(action = "identify", auth = ApiAction.Choice.REQUIRED, method = ApiAction.Method.GET)
    void getIDCardData(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    @ApiAction(action = "identify", auth = ApiAction.Choice.REQUIRED, method = ApiAction.Method.POST)
    void postIDCardData(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    @ApiAction(action = "cacheProfile", auth = ApiAction.Choice.REQUIRED)
    void cacheProfile(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    /**
     * repliedArticles and myPosts are marked deprecated but keep full annotations, so each still
     * declares a server action; myPosts sends myposts in lower case.
     */
    @Deprecated
    @ApiAction(action = "repliedArticles", auth = ApiAction.Choice.REQUIRED)
    void repliedArticles(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    @Deprecated
    @ApiAction(action = "myposts", auth = ApiAction.Choice.REQUIRED)
    void myPosts(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    @ApiAction(action = "getEvalList", auth = ApiAction.Choice.OPTIONAL, method = ApiAction.Method.GET)
    void getEvalList(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    @ApiAction(action = "saveBabyInfo", auth = ApiAction.Choice.REQUIRED, method = ApiAction.Method.POST)
    void saveBabyInfo(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    @ApiAction(action = "contact", auth = ApiAction.Choice.REQUIRED)
    void contact(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    /**
     * The method is setMamaId but the action sent is setMmId, so renaming the method leaves the
     * server action unchanged, while editing the string changes which call is made.
     */
    @ApiAction(action = "setMmId", auth = ApiAction.Choice.REQUIRED, method = ApiAction.Method.GET)
    void setMamaId(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    @ApiAction(action = "editUserName", auth = ApiAction.Choice.REQUIRED, method = ApiAction.Method.POST)
    void editUserName(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    @ApiAction(action = "editUserAvatar", auth = ApiAction.Choice.REQUIRED, method = ApiAction.Method.POST)
    void editUserAvatar(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    @ApiAction(action = "getArticleAndCommentByUid", auth = ApiAction.Choice.OPTIONAL, method = ApiAction.Method.GET)
    void getArticleAndCommentByUid(Context context, RequestParams params, GenericResultResponseHandler responsHandler);

    /**
     * Action strings may use underscores, as invite_list does, because the Java name inviteList is
     * not what is sent.
     */
    @ApiAction(action = "invite_list", auth=ApiAction.Choice.REQUIRED)
    void inviteList(Context context, RequestParams params, GenericResultResponseHandler response);

    @ApiAction(action = "member", auth=ApiAction.Choice.REQUIRED)
    void member(Context context, RequestParams params, GenericResultResponseHandler response);
}
