/*
 * Turns a text HTTP response into an instance of the requested GenericResult type and passes it to
 * the onSuccess(T) and onFailure(GenericResult) hooks that callers override. onStart may show a
 * loading dialog. Both raw callbacks dismiss it, dispatch the result and then call afterCallback.
 * For a subclass model, an unparsable body becomes a predefined error sent to onFailure.
 * Session-expiry codes clear login state and open sign-in, and any other result is saved under
 * cacheKey when its code is 0 and then passed on. errorShowType decides whether onFailure shows a
 * toast, and the cache helpers let callers serve stored JSON first or while offline.
 */
package oct.mama.connect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Method;
import java.util.Calendar;

import oct.mama.R;
import oct.mama.alert.LoadingDialog;
import oct.mama.api.ApiAction;
import oct.mama.api.ApiController;
import oct.mama.apiResult.GenericResult;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.FileUtils;
import oct.mama.utils.LogUtils;
import oct.mama.utils.ToastUtil;

/**
 * 处理数据返回的处理器
 *
 */
public class GenericResultResponseHandler<T extends GenericResult> extends TextHttpResponseHandler {

	/**
	 * The Gson target type, also compared by name with GenericResult in onSuccess to spot parse
	 * failures.
	 */
	protected Class<T> resultModelClass;

	protected boolean showLoadingWindow = true;

	/**
	 * 背景更新框
	 */
	protected LoadingDialog lWindow = null;

	public Context context;
	
	private Gson mGson;

	/**
	 * When set, code-0 responses are saved under this key and all the cache helpers read from it.
	 */
	private String cacheKey = null;	//缓存key

	/**
	 * 0:错误信息正常显示，1：如果无缓存数据，则显示。2：错误信息都不显示
	 */
	private int errorShowType = 0;	//错误显示规则

	/**
	 * 普通错误显示，只要失败都要提示错误信息
	 */
	public static final int TYPE_NORMAL = 0;
	/**
	 * 若无缓存数据才显示错误信息
	 */
	public static final int TYPE_IF_NO_CACHE = 1;
	/**
	 * 都不显示错误信息
	 */
	public static final int TYPE_NOT_SHOW = 2;

	public static final String CACHE_API = "CACHE_API";
	
	/**
	 * A null context forces showLoadingWindow to false, so onStart never builds a dialog without a
	 * context.
	 */
	public GenericResultResponseHandler(Class<T> resultModelClass, Context ctx, boolean showLoadingWindow, int errorShowType) {
		super();
		this.resultModelClass = resultModelClass;
		this.context = ctx;
		this.showLoadingWindow = showLoadingWindow;
		if(this.context == null) this.showLoadingWindow = false;
		this.errorShowType = errorShowType;
		mGson = JsonParserFactory.getGson();
	}

	/**
	 * Defaults to a loading dialog and TYPE_NORMAL error toasts.
	 */
	public GenericResultResponseHandler(Class<T> resultModelClass, Context context){
		this(resultModelClass, context, true);
	}
	
	public GenericResultResponseHandler(Class<T> resultModelClass, Context context, boolean showLoadingWindow){
		this(resultModelClass, context, showLoadingWindow, 0);
	}
	
	public void setShowLoadingWindow(boolean show){
		this.showLoadingWindow = show;
	}

	/**
	 * 设置错误显示规则
	 * @param errorShowType	错误显示规则
	 */
	public void setErrorShowType(int errorShowType){
		this.errorShowType = errorShowType;
	}

	/**
	 * 设置缓存的key
	 * @param cacheKey 缓存的key
	 */
	public void setCacheKey(String cacheKey){
		this.cacheKey = cacheKey;
	}

	public String getCacheKey(){
		return cacheKey;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The dialog is built for any context but shown only on a live Activity.
		if(this.showLoadingWindow){
			lWindow = new LoadingDialog(context);
			if(isValidContextToShowDialog()) lWindow.show();
		}
	}

	/**
	 * Nulls lWindow so a second call, from either raw callback, does nothing.
	 */
	private void dismissLoadingWindow(){
		if(this.showLoadingWindow && lWindow != null){
			if(isValidContextToShowDialog() && lWindow.isShowing())
				lWindow.dismiss();
			lWindow = null;
		}
	}

	/**
	 * lWindow is non-null only after onStart ran with showLoadingWindow true; call this only then.
	 */
	protected void setLoadingWindowTitle(){
		lWindow.setText(context.getString(R.string.action_loading));
	}

	private boolean isValidContextToShowDialog(){
		// Non-Activity contexts and finishing Activities never get a dialog shown or dismissed.
		if(context == null || !(context instanceof Activity) || ((Activity)context).isFinishing()){
			return false;
		}
		return true;
	}

	private void handleFailureResult(GenericResult objResult) {
		onFailure(objResult);
	}

	/**
	 * Refreshes the shared user context first, so the onSuccess override sees the updated state.
	 */
	private void handleSuccessResult(T objResult) {
		if (objResult.getUserLastestInfo() != null){
			MMContext.updateContext(objResult.getUserLastestInfo());
		}

		onSuccess(objResult);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		T con = parseJsonResponse(responseString);
		if (null == con){
			// An unparsable body becomes the predefined parse-error result, carrying the target
			// class name in its message.
			con = (T)GenericResult.getPredefinedErrorResult(GenericResult.RESULT_PARSE_ERROR);
			con.setMessage("Fail to parse the returned json result to object " + resultModelClass.getName());
		}
		con.setInvokeTime(System.currentTimeMillis());
		con.setJsonData(responseString);
		
		dismissLoadingWindow();

		// True only when a subclass was requested but the base class came back, i.e. after a parse
		// failure. With GenericResult itself as the model, a parse error passes this check and can
		// reach onSuccess.
		if(!GenericResult.class.getName().equals(resultModelClass.getName())
				&& con.getClass().getName().equals(GenericResult.class.getName())){
			handleFailureResult(con);
		}else if(con.getCode() == GenericResult.NEED_RE_SIGN_IN || con.getCode() == GenericResult.LOGIN_SESSION_FAIL){
			//清除登录状态并跳转到登录页
			ToastUtil.getInstance().showToast(con.getMessage());
			MMContext.clearContext();

			if(context != null){
				// startActivity from a non-Activity context throws AndroidRuntimeException unless
				// FLAG_ACTIVITY_NEW_TASK is set, so the launch is retried with that flag.
				Intent intent = ConnectUtils.getSignInIntent(context, null, false);
				try{
					context.startActivity(intent);
				}catch (AndroidRuntimeException e) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		}else {
			// Only code-0 results are cached, so an error reply never overwrites good cached data.
			if (!TextUtils.isEmpty(cacheKey) && 0 == con.getCode()) {
				FileUtils.saveDataToCache(cacheKey, con.getJsonData());
			}
			handleSuccessResult(con);
		}
		// Runs after every branch, including the re-sign-in one.
		afterCallback();
	}

	/**
	 * Exceptions are logged and null is returned; callers treat null as a parse error or as no
	 * cache.
	 */
	protected T parseJsonResponse(String responseString) {
		T con = null;
		try {
			con = mGson.fromJson(responseString, resultModelClass);
		} catch (Exception e) {
			LogUtils.printLogE(e.toString());
		}
		return con;
	}
	
	public void onSuccess(T objResult) {
		
	}

	public void onFailure(final GenericResult objResult) {
		// TYPE_NORMAL always shows a toast, TYPE_IF_NO_CACHE shows one only when no parsable cache
		// exists, and TYPE_NOT_SHOW never does. For example, type 1 with a valid cached body shows
		// nothing.
		if((errorShowType == TYPE_NORMAL) || (TYPE_IF_NO_CACHE == errorShowType && !hasCacheResult())){
			if(objResult != null){
				String msg = objResult.getMessage();
				switch(objResult.getCode()){
					case GenericResult.HTTP_FAILURE:
						msg = "服务器正忙，请稍后再试！";
						break;
					case GenericResult.RESULT_PARSE_ERROR:
						msg = "服务器正忙，请稍后再试！";
						break;
					case GenericResult.LOGIN_EXPIRED:
						MMContext.clearContext();
						msg = "您的登录已经失效，请登录后再试！";
						break;
					case GenericResult.NETWORK_DISCONNECTED:
						msg = "网络好像不太给力哦！";
						break;
				}

				//错误码100406不弹出提示
				if (objResult.getCode() != GenericResult.FREQUENCY_TOO_FAST) {
					ToastUtil.getInstance().showToast(msg);
				}
			}
		}
	}

	protected void afterCallback() {
		//子类需要的回调方法，用于执行请求成功或失败后的回调
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// The throwable's message replaces the predefined message, so overrides of
		// onFailure(GenericResult) see an HTTP_FAILURE code with the transport error text.
		T resultModel = (T)(GenericResult.getPredefinedErrorResult(GenericResult.HTTP_FAILURE));
		resultModel.setInvokeTime(Calendar.getInstance().getTimeInMillis());
		resultModel.setJsonData(responseString);
		resultModel.setMessage(throwable.getMessage());
		dismissLoadingWindow();
		handleFailureResult(resultModel);
		
		afterCallback();
	}

	/**
	 * With parsable cached data, delivers it through onSuccess instead of an error. Otherwise it
	 * reports the predefined result for errorCode through onFailure. afterCallback runs in both
	 * cases, except when the cache cannot be parsed on the second read.
	 */
	public void handleNetworkErrorResult(int errorCode){
		if (hasCacheResult()){
			if (!TextUtils.isEmpty(cacheKey)){
				T result = null;
				String str = FileUtils.getCacheData(cacheKey);
				if (!TextUtils.isEmpty(str)){
					result = parseJsonResponse(str);
				}
				if (null != result){
					onSuccess(result);
					afterCallback();
				}
			}
		}else {
			onFailure(GenericResult.getPredefinedErrorResult(errorCode));
			afterCallback();
		}
	}

	/**
	 * 判断是否有缓存数据
	 * @return
	 */
	private boolean hasCacheResult(){
		// Parses the whole cached body only to test that it is usable; an empty key or empty text
		// counts as no cache.
		T result = null;
		if (!TextUtils.isEmpty(cacheKey)){
			String str = FileUtils.getCacheData(cacheKey);
			if (!TextUtils.isEmpty(str)){
				result = parseJsonResponse(str);
			}
		}
		return (null != result);
	}

	/**
	 * 获得缓存的结果
	 * @return
	 */
	public T getCacheResult(){
		// Returns null when there is no key, the text is empty or parsing fails.
		T result = null;
		if (!TextUtils.isEmpty(cacheKey)){
			String str = FileUtils.getCacheData(cacheKey);
			if (!TextUtils.isEmpty(str)){
				result = parseJsonResponse(str);
			}
		}
		return result;
	}

	//先从缓存读数据，主要是读取url对应的cache文件内容
	public void getCacheDataAtFirst(Class c, String method){

		// The cache key is cacheKey if set; otherwise it is built from the @ApiController and
		// @ApiAction annotations, with the user id appended directly when logged in. For example,
		// module user, controller info, action get and user 42 give m=user&c=info&a=get42. c must
		// declare method with parameters (Context, RequestParams, GenericResultResponseHandler),
		// or NoSuchMethodException is caught and printed. afterCallback is not called here.
		if (TextUtils.isEmpty(method)){
			return;
		}
		try {
			String str = "";
			if (!TextUtils.isEmpty(cacheKey)){
				str = FileUtils.getCacheData(cacheKey);
			}else{
				ApiController api = (ApiController)c.getAnnotation(ApiController.class);
				Method m = c.getMethod(method, Context.class, RequestParams.class, GenericResultResponseHandler.class);
				ApiAction action = m.getAnnotation(ApiAction.class);

				StringBuilder url = new StringBuilder();
				url.append("m=").append(api.module()).append("&c=").append(api.controller()).append("&a=").append(action.action());

				MMContext context = MMContext.context();
				if (context.hasLogin()){
					url.append(context.getUserId());
				}

				str = FileUtils.getCacheData(url.toString());
			}
			if (!TextUtils.isEmpty(str)){
				T result = parseJsonResponse(str);

				if (null != result){
					onSuccess(result);
				}
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
}
