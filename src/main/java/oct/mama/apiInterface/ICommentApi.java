/*
 * Declares the comment endpoints of module App, controller Comment. Reading comments works without
 * login, while creating, deleting and creating comment orders need a signed request and are sent
 * as POST.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiAction.Method;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(module = "App", controller = "Comment")
public interface ICommentApi {
	/**
	 * The method stays at the default GET, and api v3 adds _api=v3, unlike viewSubComment, which
	 * sends none.
	 */
	@ApiAction(action = "viewComment", api = "v3", auth = Choice.OPTIONAL)
	void viewComment(Context context, RequestParams params,
			GenericResultResponseHandler handler);

	@ApiAction(action = "viewSubComment", method = Method.GET, auth = Choice.OPTIONAL)
	void viewSubComment(Context context, RequestParams params, 
			GenericResultResponseHandler handler);

	@ApiAction(action = "createComment", auth = Choice.REQUIRED, method = Method.POST)
	void createComment(Context context, RequestParams params,
			GenericResultResponseHandler handler);

    @ApiAction(action = "delComment", auth = Choice.REQUIRED, method = Method.POST)
    void delComment(Context context, RequestParams params, GenericResultResponseHandler handler);

	@ApiAction(action = "createCommentOrder", auth = Choice.REQUIRED, method = Method.POST)
	void createCommentOrder(Context context, RequestParams params,
			GenericResultResponseHandler handler);

}
