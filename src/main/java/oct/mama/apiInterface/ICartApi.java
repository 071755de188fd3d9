/*
 * Declares the cart endpoints of module App, controller Cart. Every call needs a signed request,
 * and all but listItems are POST.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiAction.Method;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(module = "App", controller = "Cart")
public interface ICartApi {

    @ApiAction(action = "addItem", auth = Choice.REQUIRED, method = Method.POST)
    void addItem(Context context, RequestParams params, GenericResultResponseHandler handler);

    @ApiAction(action = "updateItem", auth = Choice.REQUIRED, method = Method.POST)
    void updateItem(Context context, RequestParams params, GenericResultResponseHandler handler);
    
    @ApiAction(action = "removeItem", auth = Choice.REQUIRED, method = Method.POST)
    void removeItem(Context context, RequestParams params, GenericResultResponseHandler handler);
    
    /**
     * The only GET in the cart, so its parameters travel in the URL query string.
     */
    @ApiAction(action = "listItems", auth = Choice.REQUIRED)
    void listItems(Context context, RequestParams params, GenericResultResponseHandler handler);
    
    /**
     * api v4 adds _api=v4; no other cart action sends an _api parameter.
     */
    @ApiAction(action = "checkout", api="v4", auth = Choice.REQUIRED, method = Method.POST)
    void checkout(Context context, RequestParams params, GenericResultResponseHandler handler);

}
