/*
 * Declares the article endpoints of module App, controller Article. Only getAllGreatList allows
 * unauthenticated calls; the other three need a signed request, and only publish is sent as POST.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiAction.Method;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(module = "App", controller = "Article")
public interface IArticleApi {

    @ApiAction(action = "articlePage", auth = Choice.REQUIRED)
    void articlePage(Context context, RequestParams params,
                       GenericResultResponseHandler handler);

    /**
     * No auth is set, so this is signed when credentials exist and sent unsigned otherwise.
     */
    @ApiAction(action = "getAllGreatList")
    void getAllGreatList(Context context, RequestParams params,
                   GenericResultResponseHandler handler);

    @ApiAction(action = "publish", auth = Choice.REQUIRED, method = Method.POST)
    void publish(Context context, RequestParams params,
                   GenericResultResponseHandler handler);

    @ApiAction(action = "getPublishOption", auth = Choice.REQUIRED)
    void getPublishOption(Context context, RequestParams params,
                 GenericResultResponseHandler handler);

}
