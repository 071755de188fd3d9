/*
 * Static helpers that pass WeChat login, payment and webpage-share requests to the WeChat SDK and
 * the social-share SDK. sendAuthRequest records the login request's state string in
 * CURRENT_WXLOGIN_CODE. sendPayRequest copies a server-signed prepay result into a PayReq.
 * sendWebPageShareRequest builds one shared UMSocialService on its first call and keeps the
 * caller's IWxWebpageShareObject in the static wxWebpageShareObject. It then posts friend (scene
 * 0) or moments (scene 1) content, and the post listener reports the outcome through that field
 * before clearing it. The callback target is a single static field, so each new share replaces the
 * target of any share still pending.
 */
package oct.mama.utils;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.text.MessageFormat;
import java.util.Calendar;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IUtilsApi;
import oct.mama.apiResult.SharedResult;
import oct.mama.apiResult.WxPayRquestResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MyApplication;

public class WxUtils {
    /**
     * Holds the state string of the latest auth request, a millisecond timestamp set in
     * sendAuthRequest, not a value returned by WeChat.
     */
    public static String CURRENT_WXLOGIN_CODE = "";
    public static String OPENID = "";
    public static String NICKNAME = "";
    public static String HEADIMAGEURL = "";
    /**
     * Null until the first share call. That call creates it and registers the two WeChat handlers,
     * and every later call reuses it without registering them again.
     */
    private static UMSocialService mController = null;
    // friend 0; friend_circle 1
    public static IWxWebpageShareObject wxWebpageShareObject;

    public static final String appSecret = "YOUR_WX_APP_SECRET";

    /**
     * Compared with eCode in both share listeners. 200 means success, 40000 means the user
     * cancelled, and any other code counts as failure.
     */
    public static final int UMENG_SHARE_OK = 200;
    public static final int UMENG_SHARE_CANCEL = 40000;

    /**
     * Suffixes checked on picturePath. A match selects a bundled drawable instead of a remote
     * picture.
     */
    public static final String OTHER_HOST = "other_host";
    public static final String DEFAULT_AVATAR = "default_avatar";

    /**
     * Builds a login request for the user-info scope and stamps its state with the current time in
     * milliseconds. It stores that state in CURRENT_WXLOGIN_CODE, registers the app id, then
     * sends. The login response is not handled in this method.
     */
    public static void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(Calendar.getInstance().getTimeInMillis());
        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.getMyApplicationContext(), "YOUR_WX_APP_ID", true);
        // Recorded before sendReq, so the value is already in place when any response comes back.
        CURRENT_WXLOGIN_CODE = req.state;
        api.registerApp("YOUR_WX_APP_ID");
        api.sendReq(req);
    }

    /**
     * Returns false without contacting WeChat when the result is null or its code is non-zero.
     * Otherwise it copies the server's prepay fields, including the signature, unchanged into a
     * PayReq and returns the boolean that sendReq reports. The request's appId comes from the
     * result, while the API object is created with the configured id.
     */
    public static boolean sendPayRequest(Context context, WxPayRquestResult wxPayRquestResult) {
        boolean ret = false;
        if (wxPayRquestResult != null && wxPayRquestResult.getCode() == 0) {
            PayReq request = new PayReq();
            // A millisecond timestamp serves as this request's transaction id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.appId = wxPayRquestResult.getAppId();
            request.partnerId = wxPayRquestResult.getPartnerId();
            request.prepayId = wxPayRquestResult.getPrepayId();
            request.packageValue = wxPayRquestResult.getPackageName();

            request.nonceStr = wxPayRquestResult.getNonceStr();
            request.timeStamp = wxPayRquestResult.getTimestamp();
            request.sign = wxPayRquestResult.getSign();
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
            ret = api.sendReq(request);
        }
        return ret;
    }


    /** Share without a callback target; the caller may set wxWebpageShareObject right after. */
    public static boolean sendWebPageShareRequest(Context context, String targetUrl, String title, String description,
                                                  String picturePath, int scene) {
        return sendWebPageShareRequest(context, targetUrl, title, description, picturePath, scene, null);
    }

    /**
     * Returns false after a toast when WeChat is unsupported, and false with no toast when
     * targetUrl is null or blank. Otherwise it fills in defaults, posts scene 0 or 1 and returns
     * true, including for other scene values where nothing is posted. True only means the share
     * was handed to the SDK; the real outcome goes to shareObjectParam.
     */
    public static boolean sendWebPageShareRequest(Context context, String targetUrl, String title, String description,
                                                  String picturePath, int scene, IWxWebpageShareObject shareObjectParam) {
        boolean result = false;
        // Resources, images and the SDK all use the application context. The context parameter is
        // used only to format the experience toast in the moments callback.
        Context cxt = MyApplication.getMyApplicationContext();
        if (!MyApplication.isWxSupported()) {
            ToastUtil.getInstance().showToast(R.string.wxapi_not_support);
        } else {
            // A null or whitespace-only URL ends the call here, so every later step sees a
            // non-blank targetUrl.
            if (targetUrl == null || "".equals(targetUrl.trim())) {
                return false;
            }
            if (TextUtils.isEmpty(targetUrl)) {
                targetUrl = ConnectUtils.getUrlByRelativePath("/index.php?m=Integration&c=Wechat&a=intro");
            }
            // An empty title or description falls back to the app's default share strings.
            if (TextUtils.isEmpty(title)) {
                title = cxt.getString(R.string.app_share_title);
            }
            if (TextUtils.isEmpty(description)) {
                description = cxt.getString(R.string.app_share_intro);
            }
            UMImage umImage;
            // A null or empty path gives the bundled share avatar, and a path ending in OTHER_HOST
            // or DEFAULT_AVATAR maps to a bundled drawable. Any other path resolves to a MINI-size
            // remote URL. For example, "abc/default_avatar" picks default_avatar_default.
            if (TextUtils.isEmpty(picturePath)) {
                umImage = new UMImage(cxt, R.drawable.default_avatar_share);
            } else {
                if (picturePath.endsWith(OTHER_HOST)) {
                    umImage = new UMImage(cxt, R.drawable.umeng_socialize_wxc);
                } else if (picturePath.endsWith(DEFAULT_AVATAR)) {
                    umImage = new UMImage(cxt, R.drawable.default_avatar_default);
                } else {
                    umImage = new UMImage(cxt, PictureUtils.getPictureAccessUrl(
                            picturePath, PictureSize.MINI));
                }
            }

            // Runs on the first call only. It registers a friend handler and a moments handler
            // (setToCircle), gets the share service and turns off the SDK's toasts, because this
            // class shows its own.
            if (mController == null) {
                UMWXHandler wxHandler = new UMWXHandler(cxt, "YOUR_WX_APP_ID", appSecret);
                wxHandler.showCompressToast(false);
                wxHandler.addToSocialSDK();

                UMWXHandler wxCircleHandler = new UMWXHandler(cxt, "YOUR_WX_APP_ID", appSecret);
                wxCircleHandler.setToCircle(true);
                wxCircleHandler.showCompressToast(false);
                wxCircleHandler.addToSocialSDK();

                mController = UMServiceFactory.getUMSocialService("com.umeng.btn_share");
                // 禁止Toast 提示
                mController.getConfig().closeToast();
            }
            // Stored before posting so the listener below can read it. It also replaces the target
            // of any share still waiting for a result.
            wxWebpageShareObject = shareObjectParam;
            // Removes listeners that earlier calls left on the shared config.
            mController.getConfig().cleanListeners();

            // Only 0 (friend) and 1 (moments) post anything. Any other value hits default and the
            // method still returns true.
            switch (scene) {
                default:
                    break;
                case 0:
                        /* 微信好友  Friend*/
                    WeiXinShareContent weixinContent = new WeiXinShareContent();
                    weixinContent.setTargetUrl(targetUrl);
                    weixinContent.setTitle(title);
                    weixinContent.setShareContent(description);
                    weixinContent.setShareImage(umImage);
                    //设置微信分享内容
                    mController.setShareMedia(weixinContent);

                    mController.postShare(cxt, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
                        // onComplete acts only after onStart has set this flag. It resets the flag
                        // at once, so each start is reported once.
                        boolean isSharing = false;

                        @Override
                        public void onStart() {
                            isSharing = true;
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int eCode,
                                               SocializeEntity socializeEntity) {
                            if (isSharing) {
                                isSharing = false;
                                // Success calls shareSuccess(0). Cancel and every other code both
                                // call shareFailed(0) and differ only in the toast shown.
                                if (eCode == UMENG_SHARE_OK) {
                                    ToastUtil.getInstance().showToast(R.string.share_success);
                                    if (wxWebpageShareObject != null) {
                                        wxWebpageShareObject.shareSuccess(0);
                                    }
                                } else {
                                    if (eCode == UMENG_SHARE_CANCEL) {
                                        ToastUtil.getInstance().showToast(R.string.share_cancel);
                                    } else {
                                        ToastUtil.getInstance().showToast(R.string.share_failed);
                                    }
                                    if (wxWebpageShareObject != null) {
                                        wxWebpageShareObject.shareFailed(0);
                                    }
                                }
                                // Cleared after reporting, so this target is not notified again by
                                // a later completion.
                                wxWebpageShareObject = null;
                            }
                        }
                    });

                    break;
                case 1:
                        /*微信朋友圈*/
                    CircleShareContent circleMedia = new CircleShareContent();
                    circleMedia.setTargetUrl(targetUrl);
                    circleMedia.setTitle(description);
                    circleMedia.setShareContent(title);
                    circleMedia.setShareImage(umImage);
                    //设置朋友圈分享的内容
                    mController.setShareMedia(circleMedia);

                    mController.postShare(cxt, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
                        boolean isSharing = false;

                        @Override
                        public void onStart() {
                            isSharing = true;
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int eCode,
                                               SocializeEntity socializeEntity) {
                            if (isSharing) {
                                isSharing = false;
                                if (eCode == UMENG_SHARE_OK) {
                                    // A logged-in user's success toast and shareSuccess(1) wait
                                    // until the server's shared call has been handled. A
                                    // logged-out user gets them at once.
                                    if (MMContext.context().hasLogin()) {
                                        IUtilsApi iUtilsApi = ApiInvoker.getInvoker(IUtilsApi.class);

                                        iUtilsApi.shared(MyApplication.getMyApplicationContext(), new RequestParams(),
                                                new GenericResultResponseHandler<SharedResult>(SharedResult.class,
                                                        MyApplication.getMyApplicationContext(), false, 2) {
                                                    // exp stays 0 unless the server replies with code 0.
                                                    // When afterCallback runs, exp 0 shows the plain
                                                    // success toast; any other value, such as 5, is
                                                    // formatted into toast_share_addexp.
                                                    int exp = 0;

                                                    @Override
                                                    public void onSuccess(SharedResult result) {
                                                        super.onSuccess(result);
                                                        if (result.getCode() == 0) {
                                                            exp = result.getAddedExp();
                                                        }
                                                    }

                                                    @Override
                                                    protected void afterCallback() {
                                                        super.afterCallback();
                                                        if (exp == 0) {
                                                            ToastUtil.getInstance().showToast(R.string.share_success);
                                                        } else {
                                                            ToastUtil.getInstance().showToast(
                                                                    MessageFormat.format(context.getString(R.string.toast_share_addexp), exp));
                                                        }
                                                        if (wxWebpageShareObject != null) {
                                                            wxWebpageShareObject.shareSuccess(1);
                                                        }
                                                        wxWebpageShareObject = null;
                                                    }
                                                });
                                    } else {
                                        ToastUtil.getInstance().showToast(R.string.share_success);
                                        if (wxWebpageShareObject != null) {
                                            wxWebpageShareObject.shareSuccess(1);
                                        }
                                        wxWebpageShareObject = null;
                                    }

                                } else {
                                    // Same outcome handling as the friend share: cancel and other
                                    // failures both call shareFailed(1), and only the toast
                                    // differs.
                                    if (eCode == UMENG_SHARE_CANCEL) {
                                        ToastUtil.getInstance().showToast(R.string.share_cancel);
                                    } else {
                                        ToastUtil.getInstance().showToast(R.string.share_failed);
                                    }
                                    if (wxWebpageShareObject != null) {
                                        wxWebpageShareObject.shareFailed(1);
                                    }
                                    wxWebpageShareObject = null;
                                }
                            }
                        }
                    });
                    break;
            }
            result = true;
        }
        return result;
    }

    /**
     * Only opens the WeChat app; no content or key is passed to it.
     */
    public static void shareMicroCourseKeyToFriend(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        api.openWXApp();
    }

    /**
     * Supplies share content and receives the outcome. scene is 0 for friend and 1 for moments,
     * matching the value given to sendWebPageShareRequest; this class calls only shareSuccess and
     * shareFailed.
     */
    public interface IWxWebpageShareObject {
        /**
         * @param scene 分享场景
         *              0：朋友
         *              1：朋友圈
         */
        String getTargetWebpageUrl(int scene);

        String getShareTitle(int scene);

        String getThumbImageUrl(int scene);

        String getDescription(int scene);

        void shareSuccess(int scene);

        void shareFailed(int scene);
    }
}
