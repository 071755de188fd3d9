/*
 * Pulls share metadata out of the page shown in a WebView and passes the processed model to the
 * hosting CommonWebView. GET_SHARE_JS runs as a javascript: URL and, once the page is ready, calls
 * bridgeReady on the object exposed as MMWebViewAPI with a JSON string. bridgeReady parses that
 * string via MMAPIResult, strips listed query parameters from accepted URLs, fills empty fields
 * with fallbacks, tags the URL with _from=mmlm and hands the model to setCustomShareInfoFromJs.
 */
package oct.mama.jsInterface;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.net.MalformedURLException;
import java.net.URL;

import oct.mama.activity.CommonWebView;
import oct.mama.connect.JsonParserFactory;
import oct.mama.model.ShareInfoModel;
import oct.mama.utils.ConnectUtils;

public class ShareJsInterface {
    /**
     * Must match the name the script tests with window.MMWebViewAPI; with no object exposed under
     * that name, the script never calls back.
     */
    public static final String SHARE_WINDOW_OBJECT = "MMWebViewAPI";
    /**
     * Waits for readyState complete, loaded or interactive with a body present, or else for
     * DOMContentLoaded. It collects the title, location, meta description and first img src,
     * making the src absolute through a hidden anchor's href. The result is wrapped under
     * shareInfo to match MMAPIResult.
     */
    public static final String GET_SHARE_JS = "javascript:(function(){function ready(callback){var readyRE=/complete|loaded|interactive/;if(readyRE.test(document.readyState)&&document.body){callback&&callback()}else{document.addEventListener('DOMContentLoaded',function(){callback&&callback()},false)}}function getShareInfo(){var title=document.title;var url=location.href;var descriptionElement=document.querySelector('meta[name=\"description\"]')||document.querySelector('meta[name=\"Description\"]');var content=descriptionElement?(descriptionElement.getAttribute('content')||''):'';var imageElement=document.querySelector('img');var image=imageElement?(imageElement.getAttribute('src')||''):'';if(image){var a=document.createElement('a');a.style.display='none';a.href=image;document.body.appendChild(a);image=a.href;document.body.removeChild(a)}return{title:title,content:content,image:image,url:url}}ready(function(){if(window.MMWebViewAPI){var shareData=getShareInfo();var result={shareInfo:shareData};result=JSON.stringify(result);window.MMWebViewAPI.bridgeReady(result)}})})();";


    private CommonWebView context;

    public ShareJsInterface(CommonWebView context) {
        this.context = context;
    }

    /**
     * Called from page JavaScript. The context is updated only when parsing yields a model whose
     * URL is non-empty and not about:blank.
     */
    @JavascriptInterface
    public void bridgeReady(String result) {
        MMAPIResult apiResult;
        ShareInfoModel shareInfoModel = null;
        // Any exception, such as calling getModel on the null that fromJson returns for empty
        // input, is swallowed and leaves shareInfoModel null, so the call ends quietly.
        try {
            apiResult = JsonParserFactory.getGson().fromJson(result, MMAPIResult.class);
            shareInfoModel = apiResult.getModel();
        } catch (Exception e) {

        }

        //去掉分享链接中的接口参数和会话参数，只保留页面本身的参数
        if (shareInfoModel != null) {
            String webpageUrl = shareInfoModel.getWebpageUrl();
            if (!TextUtils.isEmpty(webpageUrl) && !webpageUrl.equalsIgnoreCase("about:blank")) {
                if (ConnectUtils.isValidMamalianmengUrl(webpageUrl)) {
                    StringBuilder sb = new StringBuilder();
                    String[] urlArray = webpageUrl.split("\\?");
                    if (urlArray.length > 1) {
                        sb.append(urlArray[0]).append("?");
                        webpageUrl = urlArray[1];
                    }
                    String[] params = webpageUrl.split("&");
                    for (int index = 0; index < params.length; index++) {
                        String param = params[index];
                        // This matches whole keys at the start of the parameter, so "mykey=1" and
                        // "posts=2" are kept.
                        if (param.startsWith("_p=")
                                || param.startsWith("_d=")
                                || param.startsWith("_dn=")
                                || param.startsWith("_dv=")
                                || param.startsWith("_v=")
                                || param.startsWith("_api=")
                                || param.startsWith("sessionid=")
                                || param.startsWith("key=")
                                || param.startsWith("_key=")
                                || param.startsWith("token=")
                                || param.startsWith("_token=")
                                || param.startsWith("ts=")
                                || param.startsWith("_ts=")
                                || param.startsWith("platform=")
                                || param.startsWith("device=")
                                || param.startsWith("device_name=")) {
                            continue;
                        }
                        sb.append(param).append("&");
                    }

                    if (sb.length() > 0) {
                        int lastChartIndex = sb.length() - 1;
                        if (sb.charAt(lastChartIndex) == '&') {
                            sb.deleteCharAt(lastChartIndex);
                        }
                    }
                    shareInfoModel.setWebpageUrl(sb.toString());
                    // Re-read so the fallbacks and the tag below see the stripped URL.
                    webpageUrl = shareInfoModel.getWebpageUrl();
                }


                // Order matters: the description falls back to the URL first, so an empty title
                // then inherits it, and with both empty both become the URL.
                if (TextUtils.isEmpty(shareInfoModel.getShareDescription())) {
                    shareInfoModel.setShareDescription(webpageUrl);
                }

                if (TextUtils.isEmpty(shareInfoModel.getShareTitle())) {
                    shareInfoModel.setShareTitle(shareInfoModel.getShareDescription());
                }

                // With no image, the thumbnail becomes an empty string when the URL's host passes
                // isValidMamalianmengHost, and the marker "other_host" otherwise. A URL that
                // java.net.URL rejects counts as another host.
                if (TextUtils.isEmpty(shareInfoModel.getThumbImageUrl())) {
                    boolean isMmaHost;
                    try {
                        URL url = new URL(webpageUrl);
                        String host = url.getHost();
                        isMmaHost = ConnectUtils.isValidMamalianmengHost(host);
                    } catch (MalformedURLException e) {
                        isMmaHost = false;
                    }

                    if (isMmaHost) {
                        shareInfoModel.setThumbImageUrl("");
                    } else {
                        shareInfoModel.setThumbImageUrl("other_host");
                    }
                }

                if (webpageUrl.contains("?")) {
                    shareInfoModel.setWebpageUrl(webpageUrl + "&_from=mmlm");
                } else {
                    shareInfoModel.setWebpageUrl(webpageUrl + "?_from=mmlm");
                }

                context.setCustomShareInfoFromJs(shareInfoModel);
            }
        }
    }
}
