/*
 * Builds and inspects URLs for the app's web pages and routes link strings to activities. Host
 * checks accept the API host and the listed domains or their subdomains. Links to accepted hosts
 * may be routed through sign-in first, while links to other hosts open in the web view with a user
 * parameter. Access URLs gain version and device parameters, plus timestamped MD5 keys when
 * MMContext holds a token and salt. The class also supplies device, network and package details,
 * caching the version name and code in static fields after the first successful lookup.
 */
package oct.mama.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.SignIn;
import oct.mama.activity.ViewInviteActivity;
import oct.mama.activity.WxSignIn;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;
import oct.mama.globalVar.MyApplication;
import oct.mama.h5ViewHandler.IViewHandler;
import oct.mama.h5ViewHandler.ViewHandlerFactory;

public class ConnectUtils {
	/**
	 * Domains accepted by isValidMamalianmengHost, either as an exact match or as the parent of a
	 * subdomain.
	 */
	public static final String[] MAMALIANMENG_VALID_DOMAINS = new String[] {
			"shop-site.example", "union-site-cn.example",
			"union-site.example" };

	/**
	 * An empty value means the version name has not been looked up yet; getCurrentVersion fills
	 * it.
	 */
	private static String CURRENT_VERSION = "";

	/**
	 * 0 means the version code has not been looked up yet; getCurrentVersionCode fills it.
	 */
	private static int CURRENT_VERSION_CODE = 0;

	public static boolean isValidMamalianmengHost(String host) {
		boolean result = false;
		if (host == null) {
			host = "";
		}
		// A null host becomes "", and matching is case-insensitive after trimming.
		host = host.trim().toLowerCase();
		// The app's own API host serves its pages too.
		if (!"".equals(host) && host.equalsIgnoreCase(Uri.parse(String.valueOf(MobileConfig.API_HOST)).getHost())) {
			return true;
		}
		if (!"".equals(host)) {
			for (String validDomain : MAMALIANMENG_VALID_DOMAINS) {
				// The leading dot limits suffix matches to real subdomains: "m.shop-site.example"
				// matches, "xshop-site.example" does not.
				if (host.equals(validDomain) || host.endsWith("." + validDomain)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	public static boolean isValidMamalianmengUrl(String url) {
		boolean result = false;
		// Empty or null URLs, and any that java.net.URL cannot parse, give false; otherwise only
		// the host is checked.
		if (!TextUtils.isEmpty(url)) {
			try {
				URL uri = new URL(url);
				String host = uri.getHost();
				result = isValidMamalianmengHost(host);
			} catch (MalformedURLException e) {
				result = false;
			}
		}
		return result;
	}

	public static String getExternalUrlFromBaseUrl(String baseUrl) {
		String result = baseUrl;
		MMContext context = MMContext.context();

		// Only a logged-in user gets the parameter: user id 42 with group 7 gives "user=42_7",
		// while a group id of 1 or less gives "user=42_".
		if (context.hasLogin()) {
			String userParam = "user=";
			userParam += context.getUserId() + "_";
			userParam += (context.getGroupId() == 0 || context.getGroupId() <= 1) ? ""
					: String.valueOf(context.getGroupId());
			// Joins with "&" if the URL already contains "?", and otherwise starts the query with
			// "?".
			if (result.contains("?")) {
				result += "&" + userParam;
			} else {
				result += "?" + userParam;
			}
		}
		return result;
	}

	public static String getPlatform() {
		return "Android";
	}

	public static String getMD5(String s) {
		String result = "";

		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset; if the MD5 algorithm is missing, the
			// result stays "".
			md5.update(s.getBytes());
			result = bytes2Hex(md5.digest());
		} catch (NoSuchAlgorithmException e) {
		}

		return result;
	}

	private static String bytes2Hex(byte[] bts) {
		String result = "";
		String tmp = null;

		for (byte bt : bts) {
			// Masking with 0xFF stops sign extension (byte -1 gives "ff", not "ffffffff"), and
			// one-digit values are zero-padded (0x0a gives "0a"), so every byte yields two
			// lower-case hex digits.
			tmp = (Integer.toHexString(bt & 0xFF));
			if (tmp.length() == 1) {
				result += "0";
			}
			result += tmp;
		}

		return result;
	}

	public static String getUUID() {
		Context applicationContext = MyApplication.getMyApplicationContext();
		return android.provider.Settings.Secure.getString(
				applicationContext.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}

	public static String getModel() {
		return android.os.Build.MODEL;
	}

	public static String getDeviceVersion() {
		StringBuffer result = new StringBuffer();
		result.append(android.os.Build.VERSION.SDK_INT);
		result.append(" ");
		result.append(android.os.Build.VERSION.RELEASE);

		return result.toString();
	}

	public static String getCurrentChannel() {
		return MobileConfig.UMENG_CHANNEL;
	}

	public static long getTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	public static String getSignUpKey(long timeStamp, String deviceId, String salt) {
		// The parts are joined without separators before hashing: timestamp 1000, device "d" and
		// salt "s" hash "1000ds".
		return getMD5(String.valueOf(timeStamp) + deviceId + salt);
	}

	public static boolean isNetworkConnected() {
		Context context = MyApplication.getMyApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// True whenever an active network exists, without checking whether it is actually
		// connected.
		return (networkInfo != null);
	}

	public static String getCurrentVersion() {
		// A failed lookup leaves the field empty, so the next call tries again.
		if (CURRENT_VERSION == null || "".equals(CURRENT_VERSION.trim())) {
			PackageInfo pInfo = null;
			Context context = MyApplication.getMyApplicationContext();
			PackageManager pm = context.getPackageManager();
			try {
				pInfo = pm.getPackageInfo(context.getPackageName(), 0);
			} catch (NameNotFoundException nameNotFoundException) {
			}

			if (pInfo != null) {
				CURRENT_VERSION = pInfo.versionName;
			}
		}
		return CURRENT_VERSION;
	}

	public static int getCurrentVersionCode() {
		// Uses the same lazy lookup as getCurrentVersion, with 0 as the not-yet-loaded marker.
		if (CURRENT_VERSION_CODE == 0) {
			PackageInfo pInfo = null;
			Context context = MyApplication.getMyApplicationContext();
			PackageManager pm = context.getPackageManager();
			try {
				pInfo = pm.getPackageInfo(context.getPackageName(), 0);
			} catch (NameNotFoundException nameNotFoundException) {
			}

			if (pInfo != null) {
				CURRENT_VERSION_CODE = pInfo.versionCode;
			}
		}
		return CURRENT_VERSION_CODE;
	}
	
	public static String getEncryptedKeyString(long timeStamp, boolean includeGroupId) {
		String result = "";
		MMContext context = MMContext.context();
		String token = context.getToken();
		String groupId = (context.getGroupId() == 0) ? "" : String.valueOf(context.getGroupId());
		String salt = context.getSalt();

		// Returns "" unless both token and salt are non-empty, and a group id of 0 is sent as "N".
		// For example, timestamp 1000, token "t", group 0 and salt "s" hash "1000tNs" with
		// includeGroupId and "1000ts" without it.
		if (!(token == null || "".equals(token) || salt == null || "".equals(salt))) {
			groupId = ("".equals(groupId)) ? "N" : groupId;
			
			if (includeGroupId) {
				result = getMD5(String.valueOf(timeStamp) + token + groupId + salt);
			} else {
				result = getMD5(String.valueOf(timeStamp) + token + salt);
			}
		}

		return result;
	}

	public static boolean isUrl(String url) {
		boolean result = false;

		if (url != null) {
			url = url.trim();
		}

		if (url != null && !"".equals(url)) {
			result = (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"));
		}

		return result;
	}

	public static String getAccessUrlFromBaseUrl(String baseUrl) {
		if (baseUrl != null) {
			baseUrl = baseUrl.trim();
		}

		// Anything that is not an http or https URL makes the method return null.
		if (!isUrl(baseUrl)) {
			baseUrl = null;
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("_v", getCurrentVersion());

			MMContext context = MMContext.context();
			String token = context.getToken();
			String salt = context.getSalt();
			String groupId = (context.getGroupId() == 0) ? "" : String
					.valueOf(context.getGroupId());

			// _ts, _token and _key are added only when token and salt are both non-empty; _key is
			// the MD5 of the timestamp, token and salt joined together.
			if (!(token == null || "".equals(token) || salt == null || "".equals(salt))) {
				long timeStamp = System.currentTimeMillis() / 1000;
				groupId = ("".equals(groupId)) ? "N" : groupId;

				String encryptedKey = getMD5(String.valueOf(timeStamp) + token
						+ salt);
				if (!(encryptedKey == null || "".equals(encryptedKey))) {
					params.put("_ts", String.valueOf(timeStamp));
					params.put("_token", token);
					params.put("_key", encryptedKey);
				}
			}

			params.put("_p", getPlatform());
			params.put("_d", getUUID());
			params.put("_dn", getModel());
			params.put("_dv", getDeviceVersion());
			if (context.getSessionId() != null
					&& !"".equals(context.getSessionId())) {
				params.put("sessionid", context.getSessionId());
			}
			if (params.size() > 0) {
				String append = "";
				boolean hasParam = baseUrl.contains("?");
				if (hasParam) {
					for (String key : params.keySet()) {
						append += "&" + key + "=" + params.get(key);
					}
				} else {
					for (String key : params.keySet()) {
						append += "&" + key + "=" + params.get(key);
					}
					append = append.substring(1);
				}

				baseUrl += (hasParam) ? append : ("?" + append);
			}
		}

		return baseUrl;
	}

	public static String getAccessUrlFromBaseUrl(String baseUrl, Context ctx, boolean needLogin) {
		// Ignores ctx and needLogin and returns the same result as the one-argument form.
		return getAccessUrlFromBaseUrl(baseUrl);
	}

	public static String getUrlByRelativePath(Context ctx, String relativePath) {
		return getUrlByRelativePath(relativePath);
	}

	public static String getUrlByRelativePath(String relativePath) {
		// Plain concatenation with API_HOST, so the relative path must carry any separating slash
		// itself; an empty path gives null.
		return TextUtils.isEmpty(relativePath) ? null : MobileConfig.API_HOST + relativePath;
	}

	public static String getScrollToCommentUrl(String baseUrl) {
		String scrollPart;
		// Only a trailing "?" is detected; every other URL gets "&_scrollTo=comment" appended.
		if (baseUrl.endsWith("?")) {
			scrollPart = "_scrollTo=comment";
		} else {
			scrollPart = "&_scrollTo=comment";
		}
		return baseUrl + scrollPart;
	}
	
	public static String getScrollToProductUrl(String baseUrl) {
		String scrollPart;
		if (baseUrl.endsWith("?")) {
			scrollPart = "_scrollTo=product";
		} else {
			scrollPart = "&_scrollTo=product";
		}
		return baseUrl + scrollPart;
	}

	public static boolean isUnionOwner(MMContext context) {
		// True only for a logged-in user whose non-zero id equals the group owner id.
		if (context.hasLogin() && context.getUserId() != 0
				&& context.getGroupOwner() != 0
				&& context.getGroupOwner() == context.getUserId()) {
			return true;
		}
		return false;
	}

	public static Intent getSignInIntent(Context context, Intent intent, boolean needFinishedActivity) {
		Intent signInIntent = new Intent();
		// Chooses WxSignIn when MyApplication.isWxSupported() is true and SignIn otherwise; the
		// given intent is stored in MMContext so it can be started after login.
		if (MyApplication.isWxSupported()) {
			signInIntent.setClass(context, WxSignIn.class);
		} else {
			signInIntent.setClass(context, SignIn.class);
		}
		if (intent != null) {
			MMContext.context().setIntentAfterLogin(intent);
		}
		signInIntent.putExtra("keep_on_new_intent", needFinishedActivity);

		return signInIntent;
	}

	public static void handleMmlmUri(Context context, String uriString) {
		// Routes a link in one of three ways: empty strings show a toast, non-http strings go
		// through MmlmUri and the view handler factory, and http(s) URLs are handled according to
		// their host.
		if (TextUtils.isEmpty(uriString) || "".equals(uriString.trim())) {
			ToastUtil.getInstance().showToast(R.string.impossible_url);
		} else if (!isUrl(uriString)) {
			// A toast follows when the string cannot be parsed, when no handler exists for its
			// view, or when the handler returns no intent.
			MmlmUri uri = MmlmUri.getMmlmUri(uriString);
			if (uri != null) {
				IViewHandler handler = ViewHandlerFactory.createHandler(uri.getView());
				Intent intent = null;
				if (handler != null && (intent = handler.getIntent(uri, context)) != null) {
					context.startActivity(intent);
					return;
				}
			}
			ToastUtil.getInstance().showToast(R.string.impossible_url);
		} else {
			try {
				URL url = new URL(uriString);
				String host = url.getHost();
				String query = url.getQuery();
				
				// Links to hosts outside the accepted list open in the web view with the user
				// parameter from getExternalUrlFromBaseUrl.
				if (!isValidMamalianmengHost(host)) {
					goToWebView(context, getExternalUrlFromBaseUrl(uriString));
				} else {
					String inviteCode = getInviteCode(query);

					if (inviteCode != null && !"".equals(inviteCode)) {
						Intent intent = new Intent(context, ViewInviteActivity.class);
						intent.putExtra("invite_code", inviteCode);
						// The pattern needs at least one character before "__appLogin=1". When it
						// matches and nobody is logged in, the sign-in screen opens first and the
						// invite screen follows after login.
						if (query.matches(".+__appLogin=1.*") && !MMContext.context().hasLogin()) {
							context.startActivity(ConnectUtils.getSignInIntent(
									context, intent, false));
						} else {
							context.startActivity(intent);
						}
					} else {
						// Other pages on accepted hosts go straight to the web view, unless the
						// query asks for app login while the user is logged out; in that case
						// sign-in comes first.
						if (query != null && !MMContext.context().hasLogin()) {
							if (query.matches(".+__appLogin=1.*")) {
								Intent intent = new Intent(context, CommonWebView.class);
								intent.putExtra("url", uriString);
								context.startActivity(ConnectUtils.getSignInIntent(
										context, intent, false));
							} else {
								goToWebView(context, uriString);
							}
						} else {
							goToWebView(context, uriString);
						}
					}
				}
			} catch (MalformedURLException e) {
			}
		}
	}

	private static void goToWebView(Context context, String url) {
		Intent intent = new Intent(context, CommonWebView.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	private static String getInviteCode(String query) {
		String inviteCodeString = null;
		if (query == null) {
			query = "";
		}
		query = query.trim();

		// The query must start with this text, ignoring case, and the invite code is then read
		// from its own "inviteCode" parameter; for example,
		// "m=App&c=Utils&a=invite&inviteCode=AB12" gives "AB12".
		final String patternString = "m=App&c=Utils&a=invite&inviteCode=";
		if (!"".equals(query)
				&& query.toLowerCase().startsWith(patternString.toLowerCase())) {
			StringTokenizer st = new StringTokenizer(query, "&");

			while (st.hasMoreTokens()) {
				String parameter = st.nextToken();
				if (parameter != null && !"".equals(parameter)) {
					parameter = parameter.trim();
					int index = parameter.indexOf("=");
					String key = parameter.substring(0, index);
					if (key.equalsIgnoreCase("inviteCode")) {
						// An empty value such as "inviteCode=" is skipped, which leaves null
						// unless a later parameter has a value.
						if (parameter.length() > index + 1) {
							inviteCodeString = parameter
									.substring(index + 1);
							break;
						}
					}
				}
			}
		}

		return inviteCodeString;
	}

	public static RequestParams getBadgeCountRequestParams() {
		RequestParams params = new RequestParams();
	
		/** add the latest Store Box check time only if one was saved **/
		long latestCheckTime = SharedPreferencesUtils
				.getPreferenceLong(
						"last_check_store",
						-1L);

		// With a default of -1 and a test of > 0, a stored 0 is left out as well.
		if (latestCheckTime > 0) {
			params.put("last_check_store", latestCheckTime);
		}
	
		return params;
	}

	public static String handleWebViewUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			final String SCHEME = "__appScheme";
			try {
				URL uri = new URL(url);
				Map<String, String> params = MmlmUri.parseParams(uri.getQuery());
				if (params != null) {
					String scheme = params.get(SCHEME);
					// A non-empty __appScheme value other than "1" replaces the whole URL with the
					// value parseParams yields for it; a URL that cannot be parsed is returned
					// unchanged.
					if(!TextUtils.isEmpty(scheme) && !scheme.equals("1")){
						url = scheme;
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return url;
	}
}
