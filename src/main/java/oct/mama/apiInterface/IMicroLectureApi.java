/*
 * Declares the MicroLecture controller's actions: listing lectures, listing the user's own
 * lectures, creating and joining a class, lecture details, and class members. Every action except
 * getClassMember sets its HTTP method, and createClass is the only POST. Results return through
 * the handler argument.
 */
package oct.mama.apiInterface;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import oct.mama.api.ApiAction;
import oct.mama.api.ApiAction.Choice;
import oct.mama.api.ApiAction.Method;
import oct.mama.api.ApiController;
import oct.mama.connect.GenericResultResponseHandler;

@ApiController(controller = "MicroLecture", module = "App")
public interface IMicroLectureApi {

    @ApiAction(action = "lecturesList",auth = Choice.REQUIRED,method = Method.GET)
    void lecturesList(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "getMineLectures", auth = Choice.REQUIRED,method= Method.GET)
    void getMineLectures(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "createClass", auth = Choice.REQUIRED,method= Method.POST)
    void createClass(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    @ApiAction(action = "joinLectureClass", auth = Choice.REQUIRED,method= Method.GET)
    void joinLectureClass(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * OPTIONAL auth lets lecture details load without a signed-in user, while the actions above it
     * require auth.
     */
    @ApiAction(action = "getLectureDetails", auth = Choice.OPTIONAL,method= Method.GET)
    void getLectureDetails(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

    /**
     * This action sets neither auth nor method, so both come from ApiAction's defaults, unlike
     * every other action in this controller.
     */
    @ApiAction(action = "getClassMember")
    void getClassMember(Context context, RequestParams params, GenericResultResponseHandler responseHandler);

}
