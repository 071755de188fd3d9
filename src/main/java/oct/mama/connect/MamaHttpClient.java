/*
 * Sends GET requests through one shared asynchronous HTTP client. Callers pass an API path of the
 * form module/controller/action, such as the account constants, and getTrueUrl rewrites it into an
 * index.php query on BASE_URL before the request goes out.
 */
package oct.mama.connect;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

public class MamaHttpClient {
	public static final String BASE_URL = "http://api.mall.example/";

	/**
	 * One static client is shared by every get call, so all requests go through the same instance.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

    public static final String SEND_VALIDATION_CODE = "App/Account/sendValidationCode";
    public static final String IDENT_VALIDATION_CODE = "App/Account/identValidationCode";
    public static final String SIGN_UP = "App/Account/signup";
    public static final String LOG_IN = "App/Account/signin";

	public static void get(String url, RequestParams params,
			TextHttpResponseHandler responseHandler) {
		client.get(getTrueUrl(url), params, responseHandler);
	}

	// 把 "m/c/a" 形式的路径转换成 index.php 的查询参数
	private static String getTrueUrl(String url) {
		// The path needs at least two '/' characters, or substring throws; every segment between
		// the first and last slash goes into c.
		int indexOfFirst = url.indexOf("/");
		int indexOfLast = url.lastIndexOf("/");
		String m = url.substring(0, indexOfFirst);

		String c = url.substring(indexOfFirst + 1, indexOfLast);

		String a = url.substring(indexOfLast + 1, url.length());

		// Example: "App/Account/signin" gives m=App, c=Account, a=signin, so the URL is BASE_URL
		// plus "index.php?m=App&c=Account&a=signin".
		String split = "index.php?m=" + m + "&" + "c=" + c + "&" + "a=" + a;

		return BASE_URL + split;
	}

}
