/*
 * Declares a single GET action, recommendItems, on the GroupBuy controller of the App module. It
 * requires auth and delivers its result through the supplied GenericResultResponseHandler.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiAction.Method;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(controller = "GroupBuy", module = "App")
public interface IGroupBuy {
    @ApiAction(action = "recommendItems",auth = Choice.REQUIRED,method = Method.GET)
    void recommendItems(Context context,RequestParams params,GenericResultResponseHandler responseHandler);
}
