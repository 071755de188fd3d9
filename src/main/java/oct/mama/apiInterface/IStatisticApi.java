package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

/**
 * 统计业务API接口.
 */
@ApiController(controller = "Statistic", module = "App")
public interface IStatisticApi {

    /**
     * 点赞.
     *
     * @param context
     * @param params
     * @param responseHandler
     */
    @ApiAction(action = "like", auth = ApiAction.Choice.REQUIRED, method = ApiAction.Method.POST)
    void like(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * 取消点赞.
     *
     * @param context
     * @param params
     * @param responseHandler
     */
    @ApiAction(action = "unlike", auth = ApiAction.Choice.REQUIRED, method = ApiAction.Method.POST)
    void unlike(Context context, RequestParams params, GenericResultResponseHandler responseHandler);
}
