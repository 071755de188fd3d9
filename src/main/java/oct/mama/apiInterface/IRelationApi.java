package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

/**
 * 关注业务api接口.
 */
@ApiController(controller = "Relation", module = "App")
public interface IRelationApi {

    /**
     * 添加关注.
     *
     * @param context
     * @param params
     * @param responseHandler
     */
    @ApiAction(action = "follow", auth = ApiAction.Choice.REQUIRED, method = ApiAction.Method.POST)
    void follow(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * 取消关注.
     *
     * @param context
     * @param params
     * @param responseHandler
     */
    @ApiAction(action = "unfollow", auth = ApiAction.Choice.REQUIRED, method = ApiAction.Method.POST)
    void unfollow(Context context, RequestParams params, GenericResultResponseHandler responseHandler);
}
