package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

/**
 * 工具类的api接口.
 */
@ApiController(controller = "Utils", module = "App")
public interface IUtilsApi {

    /**
     * 活动分享成功后通知服务器.
     *
     * @param context
     * @param params
     * @param responseHandler
     */
    @ApiAction(action = "shared", auth = ApiAction.Choice.REQUIRED)
    void shared(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * 通过页面code获取页面信息.
     */
    @ApiAction(action = "getPageInfoByCode")
    void getPageInfoByCode(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * 页面code生成.
     *
     * @param context
     * @param params
     * @param responseHandler
     */
    @ApiAction(action = "generatePageCode", auth = ApiAction.Choice.REQUIRED)
    void generatePageCode(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * 获取app启动信息
     *
     * @param context
     * @param params
     * @param responseHandler
     */
    @ApiAction(action = "getInitInfo", auth = ApiAction.Choice.OPTIONAL)
    void getInitInfo(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * 获取广告
     *
     * @param context
     * @param params
     * @param responseHandler
     */
    @ApiAction(action = "getCommonAd", auth = ApiAction.Choice.OPTIONAL, api = "v1")
    void getCommonAd(Context context, RequestParams params, GenericResultResponseHandler responseHandler);
}
