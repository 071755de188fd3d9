package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

/**
 * 标签业务API接口.
 */
@ApiController(controller = "Tag", module = "App")
public interface ITagApi {

    /**
     * 通过标签id获取该标签下的商品列表.
     *
     * @param context
     * @param params
     * @param responseHandler
     */
    @ApiAction(action = "getProductsWithTag", auth = ApiAction.Choice.OPTIONAL, method = ApiAction.Method.GET)
    void getProductsWithTag(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * 通过id获取该标签下的图册.
     *
     * @param context
     * @param params
     * @param responseHandler
     */
    @ApiAction(action = "tagAlbum", auth = ApiAction.Choice.OPTIONAL, method = ApiAction.Method.GET)
    void getTagAlbum(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * 获取该标签下的帖子.
     */
    @ApiAction(action = "tagPost", auth = ApiAction.Choice.OPTIONAL, method = ApiAction.Method.GET)
    void getTagPost(Context context, RequestParams params, GenericResultResponseHandler responseHandler);
}
