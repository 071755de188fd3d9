/*
 * Declares the Product controller's actions: the guide, home and mall pages, the product and
 * product class pages, the guide comment and detail views, and search. Every action uses OPTIONAL
 * auth, so each can be requested without a signed-in user. None sets an HTTP method, so each uses
 * ApiAction's default.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(controller = "Product", module = "App")
public interface IProductApi {

    /**
     * guidePage and home target v5, mall targets v2 and the two detail views target v3, while the
     * other actions use the default version. Each entry's version is independent of the others.
     */
    @ApiAction(action = "guidePage", api = "v5", auth = Choice.OPTIONAL)
    void guidePage(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "home", api = "v5", auth = Choice.OPTIONAL)
    void home(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "mall", api = "v2", auth = Choice.OPTIONAL)
    void mall(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "productPage", auth = Choice.OPTIONAL)
    void productPage(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "productClassPage", auth = Choice.OPTIONAL)
    void productClassPage(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    @ApiAction(action = "viewGuideComment", auth = Choice.OPTIONAL)
    void viewGuideComment(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "viewProductDetail", api = "v3", auth = Choice.OPTIONAL)
    void viewProductDetail(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "viewGrouponDetail", api = "v3", auth = Choice.OPTIONAL)
    void viewGrouponDetail(Context context, RequestParams params, GenericResultResponseHandler responseHandler);


    /**
     * search sets no api value, so it uses the default version like productPage, productClassPage
     * and viewGuideComment.
     */
    @ApiAction(action = "search", auth = Choice.OPTIONAL)
    void search(Context context, RequestParams params, GenericResultResponseHandler responseHandler);
}
