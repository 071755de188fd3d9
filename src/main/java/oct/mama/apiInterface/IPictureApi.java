/*
 * Declares the Picture controller's actions: two deprecated entries that both send the same
 * "upload" action, and getUploadConfig.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(controller = "Picture", module = "App")
public interface IPictureApi {

    /**
     * defaultUpload and registerUpload send the same action and differ only in auth: REQUIRED
     * here, OPTIONAL in the one below. The caller chooses between them by whether a signed-in user
     * is needed.
     */
    @Deprecated
    @ApiAction(action = "upload", auth = Choice.REQUIRED)
    void defaultUpload(Context context, RequestParams requestParams, GenericResultResponseHandler genericResultResponseHandler);

    @Deprecated
    @ApiAction(action = "upload", auth = Choice.OPTIONAL)
    void registerUpload(Context context, RequestParams requestParams, GenericResultResponseHandler genericResultResponseHandler);

    /**
     * This action uses ApiAction's default auth, method and version.
     */
    @ApiAction(action = "getUploadConfig")
    void getUploadConfig(Context context, RequestParams requestParams, GenericResultResponseHandler genericResultResponseHandler);
}
