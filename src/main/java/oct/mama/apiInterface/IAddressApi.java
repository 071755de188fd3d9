/*
 * Declares the address endpoints of module App, controller Address. All of them have auth
 * REQUIRED, so every call fails with LOGIN_EXPIRED before any request when no token and salt are
 * stored. The view and static-data actions use the default GET, and the rest use POST.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiAction.Method;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(module = "App", controller = "Address")
public interface IAddressApi {
    @ApiAction(action = "viewAddress", auth = Choice.REQUIRED)
    void viewAddress(Context context, RequestParams params, GenericResultResponseHandler handler);
    
    @ApiAction(action = "viewMyAddress", auth = Choice.REQUIRED)
    void viewMyAddress(Context context, RequestParams params, GenericResultResponseHandler handler);
    
    @ApiAction(action = "getStaticData", auth = Choice.REQUIRED)
    void getStaticData(Context context, RequestParams params, GenericResultResponseHandler handler);
    
    /**
     * POST carries the parameters in the request body rather than the query string, for edit, add,
     * delete and set-default alike.
     */
    @ApiAction(action = "editAddress", method = Method.POST, auth = Choice.REQUIRED)
    void editAddress(Context context, RequestParams params, GenericResultResponseHandler handler);
    
    @ApiAction(action = "addAddress", method = Method.POST, auth = Choice.REQUIRED)
    void addAddress(Context context, RequestParams params, GenericResultResponseHandler handler);
    
    @ApiAction(action = "deleteAddress", method = Method.POST, auth = Choice.REQUIRED)
    void deleteAddress(Context context, RequestParams params, GenericResultResponseHandler handler);
    
    @ApiAction(action = "setDefaultAddress", method = Method.POST, auth = Choice.REQUIRED)
    void setDefaultAddress(Context context, RequestParams params, GenericResultResponseHandler handler);

}
