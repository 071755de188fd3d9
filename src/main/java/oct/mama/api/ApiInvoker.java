/*
 * Turns calls on annotated API interfaces into HTTP requests through java.lang.reflect.Proxy.
 * getInvoker wraps an interface in a proxy whose handler is a new ApiInvoker, and each call goes
 * to invoke. invoke checks the (Context, RequestParams, handler) arguments and builds the URL from
 * the ApiController and ApiAction annotations. It then may set a cache key, adds version,
 * signature and device parameters, checks connectivity and sends the request as GET or POST.
 * Results reach the caller only through the response handler, since invoke returns null, and login
 * or network failures become error results on that handler instead of exceptions.
 */
package oct.mama.api;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;

public class ApiInvoker implements InvocationHandler {
    protected Object proxy;

    protected void setProxy(Object proxy) {
        this.proxy = proxy;
    }


    protected Object getProxy() {
        return this.proxy;
    }


    /**
     * A single client is shared by every asynchronous invoker: 60 s timeout, and no retries, so a
     * failed request is reported once instead of being resent.
     */
    protected static AsyncHttpClient asyncClient = new AsyncHttpClient();

    /** The client this invoker sends with: the shared one, unless a subclass has its own. */
    protected AsyncHttpClient client = asyncClient;

    static {
        asyncClient.setTimeout(60000);
        asyncClient.setMaxRetriesAndTimeout(0, 60000);
    }

    /**
     * Builds a new handler and proxy on every call, unlike ApiSyncInvoker, which caches one per
     * interface. For a class argument, the proxy implements only the interfaces that class
     * declares directly, not the class itself.
     */
    public synchronized static <T> T getInvoker(Class<T> theInterface) {
        T result = null;

        ApiInvoker handler = new ApiInvoker();

        Class<?>[] interfaces = theInterface.isInterface() ? (new Class<?>[]{theInterface, })
                : theInterface.getInterfaces();
        result = (T) Proxy.newProxyInstance(theInterface.getClassLoader(),
                interfaces, handler);
        return result;
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Guard for the fixed method shape of the API interfaces; fewer arguments or wrong types
        // return null without sending anything or notifying the handler.
        if (args.length < 3)
            return null;

        if (!(args[0] instanceof Context)
                || (args[1] != null && !(args[1] instanceof RequestParams))
                || (args[2] != null && !(args[2] instanceof GenericResultResponseHandler))) {
            return null;
        }
        Context context = (Context) args[0];
        RequestParams params = (RequestParams) args[1];
        if (params == null) {
            // An empty set lets prepareDefaultParameters add the default fields even when the
            // caller passed null.
            params = new RequestParams();
        }
        GenericResultResponseHandler responseHandler = (GenericResultResponseHandler) args[2];
        // Null when module, controller or action is missing; then nothing is sent and the handler
        // is never called.
        String targetUrl = getApiTargetUrl(method, context);
        if (!TextUtils.isEmpty(targetUrl)) {
            //以当前页面的URL作为缓存KEY  URL？后面一段如果登录，后面加上userid
            if (responseHandler != null && params.has("CACHE_API")
                    && TextUtils.isEmpty(responseHandler.getCacheKey())) {
                // The cache key is the text after the first '?'. If the URL ends in
                // /index.php?m=App&c=Account&a=signin, the key is m=App&c=Account&a=signin, and a
                // logged-in user with id 42 gets m=App&c=Account&a=signin42, so cached results are
                // kept per user. A key already on the handler is left unchanged.
                String[] splitStr = targetUrl.split("\\?");
                String cacheKey = splitStr[1];
                MMContext mmContext = MMContext.context();
                if (mmContext.hasLogin()) {
                    cacheKey += mmContext.getUserId();
                }
                responseHandler.setCacheKey(cacheKey);
            }
            try {
                // apiAction cannot be null here, because getApiTargetUrl returns null unless an
                // ApiAction with a non-empty action exists.
                ApiAction apiAction = method.getAnnotation(ApiAction.class);
                ApiAction.Method httpMethod = apiAction.method();
                // Parameters are prepared before the connectivity check, so a user who is both
                // unsigned and offline gets LOGIN_EXPIRED rather than the network error.
                prepareDefaultParameters(context, params, apiAction.auth(), apiAction.deviceInfo(), apiAction.api());
                checkNetworkConnective();

                // Both branches hand the handler straight to the client, which calls it back when
                // the request finishes.
                if (httpMethod == ApiAction.Method.POST) {
                    client.post(targetUrl, params, responseHandler);
                } else if (httpMethod == ApiAction.Method.GET) {
                    client.get(targetUrl, params, responseHandler);
                }
            } catch (LoinExpiredException e) {
                // login expired
                if (responseHandler != null) {
                    // Reported through the handler's failure path so callers treat it like an
                    // error result from the server; no request goes out.
                    responseHandler.onFailure(GenericResult.getPredefinedErrorResult(GenericResult.LOGIN_EXPIRED));
                }
            } catch (NetworkDisconnectException e) {
                // network disconnected
                if (responseHandler != null) {
                    responseHandler.handleNetworkErrorResult(GenericResult.NETWORK_DISCONNECTED);
                }
            }
        }
        return null;
    }

    private void checkNetworkConnective() throws NetworkDisconnectException {
        if (!ConnectUtils.isNetworkConnected()) {
            throw new NetworkDisconnectException(this);
        }
    }

    /**
     * Adds the fields sent with every request, signs the request when a token and salt are stored,
     * and enforces the auth and deviceInfo choices. The key is the MD5 of seconds, token, group id
     * and salt joined as text, with group id 0 written as N. For example, at 1700000000123 ms with
     * group 0, the hashed text is 1700000000 + token + N + salt.
     */
    private void prepareDefaultParameters(Context context, RequestParams params,
                                          ApiAction.Choice authChoice, ApiAction.Choice deviceInfoChoice, String api)
            throws LoinExpiredException {
        if (params == null) {
            return;
        }
        //version
        params.put("_v", ConnectUtils.getCurrentVersion());

        MMContext mmContext = MMContext.context();
        String token = mmContext.getToken();
        String salt = mmContext.getSalt();
        long ts = 0;
        String key = "";
        // Group id 0 becomes an empty string here and turns into N only inside the signing branch;
        // the group id itself is never added to params.
        String groupId = (0 == mmContext.getGroupId()) ? "" : String.valueOf(mmContext.getGroupId());
        if (token != null && !"".equals(token) && salt != null && !"".equals(salt)) {
            groupId = "".equals(groupId) ? "N" : groupId;
            ts = System.currentTimeMillis() / 1000;
            key = ConnectUtils.getMD5(String.valueOf(ts) + token + groupId + salt);
            if (key != null && !"".equals(key)) {
                // ts, token and key are added together only when a key was produced, so the server
                // gets all three or none.
                params.put("ts", ts);
                params.put("token", token);
                params.put("key", key);
            }
        }

        // 用户验证
        if (ApiAction.Choice.REQUIRED == authChoice) {
            // 验证失败，抛出未登录异常
            if (key == null || "".equals(key)) {
                // With auth REQUIRED, a missing token or salt, or an empty hash, stops the request
                // here; with OPTIONAL the request goes on unsigned.
                throw new LoinExpiredException(this);
            }
        }
        //device info
        if (ApiAction.Choice.REQUIRED == deviceInfoChoice) {
            // These names are sent only when deviceInfo is REQUIRED; the same values always go out
            // below as _p, _d and _dn.
            params.put("platform", ConnectUtils.getPlatform());
            params.put("device", ConnectUtils.getUUID());
            params.put("device_name", ConnectUtils.getModel());
        }
        //Platform
        params.put("_p", ConnectUtils.getPlatform());
        //device
        params.put("_d", ConnectUtils.getUUID());
        //deviceName
        params.put("_dn", ConnectUtils.getModel());
        //deviceVersion
        params.put("_dv", ConnectUtils.getDeviceVersion());
        //Api Version
        if (api != null && !"".equals(api.trim())) {
            // Trimmed, so an api value made only of spaces counts as absent.
            params.put("_api", api.trim());
        }
        //session_id
        if (mmContext.getSessionId() != null && !"".equals(mmContext.getSessionId())) {
            params.put("sessionid", mmContext.getSessionId());
        }
    }

    private String getApiTargetUrl(Method method, Context context) {
        // The annotation is read from the method's declaring class, which for proxy calls is the
        // API interface.
        ApiController apiController = method.getDeclaringClass()
                .getAnnotation(ApiController.class);
        ApiAction apiAction = method.getAnnotation(ApiAction.class);

        String module = (null == apiController) ? "" : apiController.module();
        String controller = (null == apiController) ? ""
                : apiController.controller();
        String action = (null == apiAction) ? "" : apiAction.action();

        if (null == module || "".equals(module)) {
            return null;
        }
        if (null == controller || "".equals(controller)) {
            return null;
        }
        if (null == action || "".equals(action)) {
            return null;
        }

        // App, Account and signin give /index.php?m=App&c=Account&a=signin, which
        // ConnectUtils.getUrlByRelativePath then resolves.
        String url = "/index.php?m=" + module + "&c=" + controller + "&a=" + action;

        return ConnectUtils.getUrlByRelativePath(url);
    }

    /**
     * Acts on the static shared client, so it cancels requests started by every invoker that sends
     * through it; true lets running requests be interrupted.
     */
    public void cancelAllRequest() {
        if (asyncClient != null) {
            asyncClient.cancelAllRequests(true);
        }
    }

    public static AsyncHttpClient getClient() {
        return ApiInvoker.asyncClient;
    }


    /**
     * Carries the invoker that raised it; invoke catches it and reports LOGIN_EXPIRED to the
     * handler.
     */
    public static class LoinExpiredException extends Exception {
        final ApiInvoker owner;

        public LoinExpiredException(ApiInvoker owner) {
            super();
            this.owner = owner;
        }
    }

    /**
     * Raised by checkNetworkConnective when ConnectUtils reports no connection; invoke turns it
     * into NETWORK_DISCONNECTED on the handler.
     */
    public static class NetworkDisconnectException extends Exception {
        final ApiInvoker owner;

        public NetworkDisconnectException(ApiInvoker owner) {
            super();
            this.owner = owner;
        }
    }
}
