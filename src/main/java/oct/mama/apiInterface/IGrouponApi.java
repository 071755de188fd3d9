/*
 * Declares the single action of the Groupon controller, grouponPage. Its OPTIONAL auth lets it be
 * requested without a signed-in user, and it uses the default HTTP method and version.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(controller = "Groupon", module = "App")
public interface IGrouponApi {

    @ApiAction(action = "grouponPage", auth = Choice.OPTIONAL)
    void grouponPage(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

}
