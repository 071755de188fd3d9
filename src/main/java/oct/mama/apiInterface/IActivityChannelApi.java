/*
 * Declares the activity channel endpoints of module App, controller ActivityChannel. All four are
 * GET with optional auth, so they are signed only when credentials are stored.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiAction.Method;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(module = "App", controller = "ActivityChannel")
public interface IActivityChannelApi {
    /**
     * api v2 sends _api=v2 with the request, as grouponList also does; discover and getTagsOfClass
     * send no _api.
     */
    @ApiAction(action = "index", method = Method.GET, api = "v2", auth = Choice.OPTIONAL)
    void index(Context context, RequestParams params, GenericResultResponseHandler handler);

    @ApiAction(action = "discover", method = Method.GET, auth = Choice.OPTIONAL)
    void discover(Context context, RequestParams params, GenericResultResponseHandler handler);

    @ApiAction(action = "grouponList", method = Method.GET, auth = Choice.OPTIONAL, api = "v2")
    void grouponList(Context context, RequestParams params, GenericResultResponseHandler handler);

    @ApiAction(action = "getTagsOfClass", method = Method.GET, auth = Choice.OPTIONAL)
    void getTagsOfClass(Context context, RequestParams params, GenericResultResponseHandler handler);
}
