/*
 * Exposes native actions to pages shown in CommonWebView. Page JavaScript calls these methods to
 * open app screens, editors and the browser, drive the share menu and loading window, share to
 * WeChat, read device and package info, manage push tags and start WeChat, Alipay or QQ payments.
 * Every method works through the single CommonWebView given at construction, which starts
 * activities and hands results back to the page through processCommonJsCallBack, using a callback
 * name the page supplied. Editors that need a user start for a result when MMContext reports a
 * login; otherwise they are wrapped in the sign-in intent. Payment outcomes arrive later through
 * handler objects and become a JSON object with "type" and "message" before the callback runs.
 */
package oct.mama.jsInterface;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import oct.mama.R;
import oct.mama.activity.CommonEditor;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.EvaluateReportEditorActivity;
import oct.mama.connect.JsonParserFactory;
import oct.mama.globalVar.MMContext;
import oct.mama.h5ViewHandler.IViewHandler;
import oct.mama.h5ViewHandler.ViewHandlerFactory;
import oct.mama.model.CommandPanelModel;
import oct.mama.model.JsOpenCommentEditorModel;
import oct.mama.model.SettingModel;
import oct.mama.utils.AliUtils;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;
import oct.mama.utils.OrderUtils;
import oct.mama.utils.PaymentUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.WxUtils;

public class CommonJsInterface {

    public static final String COMMON_WINDOW_OBJECT = "MMCommon";
    public static final String GLOBAL_PAY = "global";
    /**
     * Host activity that every bridge method acts on; protected so subclasses can reach it. Bridge
     * methods are invoked on the WebView's JavaScript thread, and only showPanel explicitly moves
     * its work to the UI thread.
     */
    protected CommonWebView context;

    public CommonJsInterface(CommonWebView context) {
        this.context = context;
    }

    @JavascriptInterface
    public void openView(String strUri, String failedUrl, String data) {

        // The string is parsed into the app's own URI form. Its view name picks an IViewHandler,
        // and that handler builds the intent for the target screen.
        MmlmUri uri = MmlmUri.getMmlmUri(strUri);

        Intent intent = null;
        // Stays true unless a handler actually produced an intent, so failedUrl is used only as a
        // fallback.
        boolean useFailedUrl = true;
        if (uri != null) {
            IViewHandler handler = ViewHandlerFactory.createHandler(uri.getView());
            if (handler != null) {
                intent = handler.getIntent(uri, context);
                if (intent != null)
                    useFailedUrl = false;
            }
        }

        // Example: strUri names a view with no handler and failedUrl is non-empty, so failedUrl
        // opens in a new CommonWebView. If failedUrl is also empty, intent stays null and the
        // toast below is shown instead.
        if (useFailedUrl && !TextUtils.isEmpty(failedUrl)) {
            intent = new Intent(context, CommonWebView.class);
            intent.putExtra("url", failedUrl);
        }

        if (intent == null) {
            ToastUtil.getInstance().showToast(R.string.link_cannot_open);
            return;
        }

        context.startActivity(intent);
    }

    @JavascriptInterface
    public void openCommentEditor(String type, String strEntityId, String strToComment, String strToCommentUserName, String strGrouponId, String jsCallback) {

        // A missing id leaves 0, which the check below rejects together with a null type. A
        // non-empty id must hold a decimal integer for Integer.valueOf.
        int entityId = 0;
        if (!TextUtils.isEmpty(strEntityId))
            entityId = Integer.valueOf(strEntityId);

        if (type == null || entityId < 1)
            return;

        // 0 means a top-level comment. Only a positive value adds the reply target and the
        // username being replied to.
        int toComment = 0;
        if (!TextUtils.isEmpty(strToComment))
            toComment = Integer.valueOf(strToComment);

        Intent intent = new Intent(context, CommonEditor.class);
        intent.putExtra("entity_type", type);
        intent.putExtra("entity_id", entityId);
        intent.putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_COMMENT);

        if (toComment > 0) {
            intent.putExtra("to_comment", toComment);
            intent.putExtra("to_comment_username", strToCommentUserName);
        }

        // The literal text "undefined", compared ignoring case, is treated like an empty callback,
        // so no js_callback extra is set.
        if (!TextUtils.isEmpty(jsCallback) && !"undefined".equalsIgnoreCase(jsCallback)) {
            intent.putExtra("js_callback", jsCallback);
        }

        // The groupon id follows the same rule as toComment: empty gives 0, and only a positive
        // value is put into the intent.
        int grouponId = 0;
        if (!TextUtils.isEmpty(strGrouponId))
            grouponId = Integer.valueOf(strGrouponId);
        if (grouponId > 0)
            intent.putExtra("groupon_id", grouponId);

        // Request code 2 is also used by the JSON overload below. Without a login, the editor
        // intent is passed into the sign-in intent and started without a result.
        if (MMContext.context().hasLogin()) {
            context.startActivityForResult(intent, 2);
        } else {
            context.startActivity(ConnectUtils.getSignInIntent(context, intent, false));
        }
    }

    @JavascriptInterface
    public void openCommentEditor(String openCommentJson, String callback) {

        // Reads the same fields as the positional overload from one JSON object, where every id
        // arrives as a string and is parsed the same way.
        JsOpenCommentEditorModel openCommentModel = JsonParserFactory.getGson().fromJson(openCommentJson, JsOpenCommentEditorModel.class);

        int entityId = 0;
        if (!TextUtils.isEmpty(openCommentModel.getEntityId()))
            entityId = Integer.valueOf(openCommentModel.getEntityId());

        // Unlike the positional overload, an empty type string is rejected here as well as a
        // missing one.
        if (TextUtils.isEmpty(openCommentModel.getEntityType()) || entityId < 1)
            return;

        int toComment = 0;
        if (!TextUtils.isEmpty(openCommentModel.getToComment()))
            toComment = Integer.valueOf(openCommentModel.getToComment());

        Intent intent = new Intent(context, CommonEditor.class);
        intent.putExtra("entity_type", openCommentModel.getEntityType());
        intent.putExtra("entity_id", entityId);
        intent.putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_COMMENT);

        if (toComment > 0) {
            intent.putExtra("to_comment", toComment);
            intent.putExtra("to_comment_username", openCommentModel.getToCommentUserName());
        }

        if (!TextUtils.isEmpty(callback) && !"undefined".equalsIgnoreCase(callback)) {
            intent.putExtra("js_callback", callback);
        }

        int grouponId = 0;
        if (!TextUtils.isEmpty(openCommentModel.getGrouponId())) grouponId = Integer.valueOf(openCommentModel.getGrouponId());
        if (grouponId > 0) intent.putExtra("groupon_id", grouponId);

        // These two extras are set only by this overload: whether pictures may be attached, and
        // the model's data type.
        intent.putExtra("picture_enable", openCommentModel.isPictureEnable());
        intent.putExtra("__datatype", openCommentModel.getDataType());

        if (MMContext.context().hasLogin()) {
            context.startActivityForResult(intent, 2);
        } else {
            context.startActivity(ConnectUtils.getSignInIntent(context, intent, false));
        }
    }

    @JavascriptInterface
    public void openEvaluateReportEditor(String strRequestId, String jsCallback) {

        // Here "undefined" is compared case-sensitively. Any other non-empty value must parse as
        // an integer when it goes into the intent.
        if (TextUtils.isEmpty(strRequestId) || "undefined".equals(strRequestId))
            return;

        Intent intent = new Intent(context, CommonEditor.class);
        intent.putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_EVALUATE_REPORT);
        intent.putExtra("evaluate_request_id", Integer.valueOf(strRequestId));

        if (!TextUtils.isEmpty(jsCallback) && !"undefined".equalsIgnoreCase(jsCallback)) {
            intent.putExtra("js_callback", jsCallback);
        }

        if (MMContext.context().hasLogin()) {
            // Request code 200 keeps this editor's result apart from the comment editor's code 2.
            context.startActivityForResult(intent, 200);
        } else {
            context.startActivity(ConnectUtils.getSignInIntent(context, intent, false));
        }
    }

    @JavascriptInterface
    public void openEvaluateReportEditor(String strRequestId, String strTargetId, String jsCallback) {

        // Both ids are required and must parse as integers. The callback is passed to
        // EvaluateReportEditorActivity.getIntent as given, without the "undefined" filtering the
        // other editors apply.
        if (TextUtils.isEmpty(strRequestId) || TextUtils.isEmpty(strTargetId))
            return;

        int requestId = Integer.valueOf(strRequestId);
        int targetId = Integer.valueOf(strTargetId);

        Intent intent = EvaluateReportEditorActivity.getIntent(context, requestId, targetId, jsCallback);
        if (MMContext.context().hasLogin()) {
            // This variant uses request code 500 and its own activity rather than CommonEditor.
            context.startActivityForResult(intent, 500);
        } else {
            context.startActivity(ConnectUtils.getSignInIntent(context, intent, false));
        }
    }

    @JavascriptInterface
    public void openPostEditor(String jsCallback) {
        // A scId of 0 means no sc_id extra is added by the overload below.
        openPostEditor(0, jsCallback);
    }

    @JavascriptInterface
    public void openPostEditor(int scId, String jsCallback) {

        Intent intent = new Intent(context, CommonEditor.class);
        intent.putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_FEED);

        if (!TextUtils.isEmpty(jsCallback) && !"undefined".equalsIgnoreCase(jsCallback)) {
            intent.putExtra("js_callback", jsCallback);
        }

        // sc_id is attached only for positive values, so callers with no id pass 0.
        if (scId > 0)
            intent.putExtra("sc_id", scId);

        if (MMContext.context().hasLogin()) {
            // Feed posts use request code 400. The login handling matches the other editors.
            context.startActivityForResult(intent, 400);
        } else {
            context.startActivity(ConnectUtils.getSignInIntent(context, intent, false));
        }
    }

    @JavascriptInterface
    public void setPanelItem(String shareTitle, String shareLink) {
        // Stores the title and link on the activity for its share action to use.
        context.setShareInfo(shareTitle, shareLink);
    }

    @JavascriptInterface
    public void showMenu() {
        context.showRightShare();
    }

    @JavascriptInterface
    public void hideMenu() {
        context.closeRightShare();
        // Besides closing the share menu, this marks hasRequestHideShare on the activity. This
        // class never clears the flag.
        context.hasRequestHideShare = true;
    }

    @JavascriptInterface
    public void closeView() {
        this.context.closeWebView();
    }

    @JavascriptInterface
    public void globalAlipayFinished(String result) {

        // The static handler is used once: the raw result is parsed, handed to the handler, and
        // the field is set to null. A second call with no new handler does nothing.
        if (AliUtils.globalAlipayResultHandler != null) {
            AliUtils.AliSyncPayResult payResult = AliUtils.AliSyncPayResult.getGlobalPayResult(result);
            AliUtils.globalAlipayResultHandler.handle(payResult);
            AliUtils.globalAlipayResultHandler = null;
        }
    }

    @JavascriptInterface
    public void updateBadge() {
        context.updateBadge();
    }

    @JavascriptInterface
    public void setting(String settingJson) {
        // Empty input and the literal "undefined" are ignored, so the menu stays as it was.
        if (TextUtils.isEmpty(settingJson) || "undefined".equalsIgnoreCase(settingJson))
            return;

        // Both parse failures and exceptions from setMenuItems are caught and printed, leaving the
        // menu unchanged.
        try {
            SettingModel settingModel = JsonParserFactory.getGson().fromJson(settingJson, SettingModel.class);
            context.setMenuItems(settingModel.items);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openCommand(String commandJson) {

        // A failed parse is swallowed and leaves the model null, and a null model skips the
        // command panel entirely.
        CommandPanelModel commandPanelModel = null;
        try {
            commandPanelModel = JsonParserFactory.getGson().fromJson(commandJson, CommandPanelModel.class);
        } catch (Exception e) {
        }

        if (commandPanelModel != null)
            context.openCommand(commandPanelModel);
    }

    @JavascriptInterface
    public void shareToWechatSession(String shareLink, String content, String title, String picture, final String callback) {
        // Scene 0 selects the chat session. The explicit link, title, picture and description are
        // passed directly, so the per-scene getters return null. Note that the JS argument order
        // (content before title) differs from the order in this call. The callback gets "1" on
        // success and "0" on failure.
        WxUtils.sendWebPageShareRequest(this.context, shareLink, title, picture, content, 0, new WxUtils.IWxWebpageShareObject() {

            @Override
            public String getTargetWebpageUrl(int scene) {
                return null;
            }

            @Override
            public String getShareTitle(int scene) {
                return null;
            }

            @Override
            public String getDescription(int scene) {
                return null;
            }

            @Override
            public String getThumbImageUrl(int scene) {
                return null;
            }

            @Override
            public void shareSuccess(int scene) {
                context.processCommonJsCallBack(callback, "1");
            }

            @Override
            public void shareFailed(int scene) {
                context.processCommonJsCallBack(callback, "0");
            }
        });
    }

    @JavascriptInterface
    public void shareToWechatTimeline(String shareLink, String content, String title, String picture, final String callback) {
        // Identical to the session share except for scene 1, the timeline. The callback again gets
        // "1" or "0".
        WxUtils.sendWebPageShareRequest(this.context, shareLink, title, picture, content, 1, new WxUtils.IWxWebpageShareObject() {

            @Override
            public String getTargetWebpageUrl(int scene) {
                return null;
            }

            @Override
            public String getShareTitle(int scene) {
                return null;
            }

            @Override
            public String getDescription(int scene) {
                return null;
            }

            @Override
            public String getThumbImageUrl(int scene) {
                return null;
            }

            @Override
            public void shareSuccess(int scene) {
                context.processCommonJsCallBack(callback, "1");
            }

            @Override
            public void shareFailed(int scene) {
                context.processCommonJsCallBack(callback, "0");
            }
        });
    }

    @JavascriptInterface
    public void getDeviceInfo(String jsCallback) {
        // Collects five string entries, including the SDK level as text (for example "23"). Gson
        // turns them into one JSON object that is passed as the callback argument.
        Map<String, String> deviceInfo = new HashMap<String, String>();
        deviceInfo.put("version", ConnectUtils.getCurrentVersion());
        deviceInfo.put("platform", ConnectUtils.getPlatform());
        deviceInfo.put("uuid", ConnectUtils.getUUID());
        deviceInfo.put("model", ConnectUtils.getModel());
        deviceInfo.put("deviceVersion", String.valueOf(Build.VERSION.SDK_INT));
        String deviceInfoJson = JsonParserFactory.getGson().toJson(deviceInfo);
        context.processCommonJsCallBack(jsCallback, deviceInfoJson);
    }

    @JavascriptInterface
    public void isAppInstalled(String packageName, String callback) {
        boolean appInstalled = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // that path reports false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null)
                appInstalled = true;
            else
                appInstalled = false;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }

        // An empty callback skips the reply. Otherwise the page receives "1" for installed and "0"
        // for not installed.
        if (!TextUtils.isEmpty(callback))
            context.processCommonJsCallBack(callback, appInstalled ? "1" : "0");
    }

    @JavascriptInterface
    public void openInBrowser(String url) {
        // Only non-empty strings accepted by ConnectUtils.isUrl reach the ACTION_VIEW intent,
        // which the system resolves to an external app.
        if (TextUtils.isEmpty(url) || !ConnectUtils.isUrl(url))
            return;
        Uri uri = null;
        uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void showLoading(String content, String textCancel) {
        boolean isCancelEnabled = false;
        // Cancel is enabled unless textCancel is empty, "null" in any case, or "0", after
        // trimming. Example: " 0 " disables it and "Cancel" enables it. Only this flag, not the
        // text, reaches the loading window.
        if (!TextUtils.isEmpty(textCancel) && !"null".equalsIgnoreCase(textCancel.trim()) && !"0".equals(textCancel.trim()))
            isCancelEnabled = true;
        context.openLoadingWindow(content, isCancelEnabled);
    }

    @JavascriptInterface
    public void hideLoading() {
        context.closeLoadingWindow();
    }

    @JavascriptInterface
    public void toast(String content) {
        if (!TextUtils.isEmpty(content))
            ToastUtil.getInstance().showToast(content);
    }

    @JavascriptInterface
    public void login(String jsCallback) {
        MMContext mmContext = MMContext.context();

        // The callback is stored before either branch, so it is available both after a fresh
        // sign-in and after a session refresh for an already logged-in user.
        context.setJsCallbackAfterLogin(jsCallback);
        if (!mmContext.hasLogin()) {
            // A null target intent means sign-in opens no follow-up screen.
            context.startActivity(ConnectUtils.getSignInIntent(context, null, false));
        } else {
            context.refreshWebSession();
        }
    }

    @JavascriptInterface
    public void sendWechatPayRequest(String wechatPrepayJsonString, final String callback) {

        // The payment result arrives later through this handler, not as a return value.
        PaymentUtils.startWechatPay(context, wechatPrepayJsonString, new OrderUtils.IOrderPaymentResultHandler() {

            @Override
            public void handle(Object object) {
                // A result that is null or not a PayResp ends the handler silently, so the page's
                // callback never runs.
                if (object == null || object instanceof PayResp == false) {
                    return;
                }

                PayResp req = (PayResp) object;
                JSONObject callbackJson = new JSONObject();
                // errCode 0 maps to "success", -2 to "pay_cancel" with the cancelled text, and
                // every other code to "pay_error" with the generic failure text.
                switch(req.errCode) {
                    case 0:

                        try {
                            callbackJson.put("type", "success");
                            callbackJson.put("message", "ok");
                        } catch (JSONException ignored) {
                        }

                        break;

                    case -2:

                        try {
                            callbackJson.put("type", "pay_cancel");
                            callbackJson.put("message", context.getString(R.string.payment_cancelled_by_user));
                        } catch (JSONException ignored) {
                        }

                        break;

                    default:

                        try {
                            callbackJson.put("type", "pay_error");
                            callbackJson.put("message", context.getString(R.string.get_payinfo_err));
                        } catch (JSONException ignored) {
                        }

                        break;
                }

                String callbackParam = callbackJson.toString();
                // The JSON is built first, but a blank callback name returns before anything
                // reaches the page.
                if (callback == null || "".equals(callback.trim()))
                    return;

                context.processCommonJsCallBack(callback, callbackParam);
            }
        });
    }

    @JavascriptInterface
    public void sendAlipayRequest(String orderInfo, String extra, final String callback) {

        // The Alipay outcome is delivered through this handler once the payment flow ends.
        PaymentUtils.startAlipay(context, orderInfo, new OrderUtils.IOrderPaymentResultHandler() {

            @Override
            public void handle(Object object) {
                // Null or foreign result objects are ignored without calling back, as in the
                // WeChat handler.
                if (object == null || object instanceof AliUtils.AliSyncPayResult == false) {
                    return;
                }

                AliUtils.AliSyncPayResult payResult = (AliUtils.AliSyncPayResult) object;
                String resultStatus = payResult.getResultStatus();
                JSONObject callbackJson = new JSONObject();
                // "9000" maps to success, "8000" to pay_error with the waiting-confirmation
                // message, and "6001" to pay_cancel. Any other status is pay_error carrying the
                // result's memo, or the generic failure text when the memo is empty.
                if (TextUtils.equals(resultStatus, "9000")) {

                    try {
                        callbackJson.put("type", "success");
                        callbackJson.put("message", "ok");
                    } catch (JSONException ignored) {
                    }
                } else if (TextUtils.equals(resultStatus, "8000")) {

                    try {
                        callbackJson.put("type", "pay_error");
                        callbackJson.put("message", context.getString(R.string.pay_result_waiting_confirm));
                    } catch (JSONException ignored) {
                    }
                } else if (TextUtils.equals(resultStatus, "6001")) {

                    try {
                        callbackJson.put("type", "pay_cancel");
                        callbackJson.put("message", context.getString(R.string.payment_cancelled_by_user));
                    } catch (JSONException ignored) {
                    }
                } else {

                    try {
                        callbackJson.put("type", "pay_error");
                        if (TextUtils.isEmpty(payResult.getMemo()))
                            callbackJson.put("message", context.getString(R.string.get_payinfo_err));
                        else
                            callbackJson.put("message", payResult.getMemo());
                    } catch (JSONException ignored) {
                    }
                }

                String callbackParam = callbackJson.toString();
                // A blank callback name skips the reply, as in the other payment handlers.
                if (callback == null || "".equals(callback.trim()))
                    return;

                context.processCommonJsCallBack(callback, callbackParam);
            }
        });
    }

    @JavascriptInterface
    public void addUMessageTag(String tag, String callback) {

        // result becomes false when the push agent or tag manager is missing, the tag is blank
        // after trimming, or add throws. Success sends "" and failure sends "error".
        boolean result = true;
        PushAgent mPushAgent = PushAgent.getInstance(context);
        if (mPushAgent != null) {
            TagManager tagManager = mPushAgent.getTagManager();
            if (tagManager != null && tag != null && !"".equals(tag.trim())) {
                try {
                    tagManager.add(new String[] { tag });
                } catch (Exception e) {
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        // The callback name is checked for null and empty without trimming, unlike the payment
        // handlers.
        if (callback != null && !"".equals(callback)) {
            if (result)
                context.processCommonJsCallBack(callback, "");
            else
                context.processCommonJsCallBack(callback, "error");
        }
    }

    @JavascriptInterface
    public void removeUMessageTag(String tag, String callback) {

        // Mirrors addUMessageTag, but removes the tag with delete. It uses the same failure rules
        // and the same "" or "error" reply.
        boolean result = true;
        PushAgent mPushAgent = PushAgent.getInstance(context);
        if (mPushAgent != null) {
            TagManager tagManager = mPushAgent.getTagManager();
            if (tagManager != null && tag != null && !"".equals(tag.trim())) {
                try {
                    tagManager.delete(new String[] { tag });
                } catch (Exception e) {
                    result = false;
                }
            } else {
                result = false;
            }
        } else {
            result = false;
        }

        if (callback != null && !"".equals(callback)) {
            if (result)
                context.processCommonJsCallBack(callback, "");
            else
                context.processCommonJsCallBack(callback, "error");
        }
    }

    @JavascriptInterface
    public void showPanel() {

        // Posted to the UI thread because bridge calls do not arrive on it and the panel is a view
        // operation.
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                context.showSharePanel();
            }
        });
    }

    @JavascriptInterface
    public void openProductRecommendEditor(int scId, String jsCallback) {
        MMContext mmContext = MMContext.context();

        Intent intent = new Intent(context, CommonEditor.class);
        // The post type is written under the literal key "post_type" with value 5 rather than
        // through the CommonEditor constants used above.
        intent.putExtra("post_type", 5);

        if (!TextUtils.isEmpty(jsCallback) && !"undefined".equalsIgnoreCase(jsCallback)) {
            intent.putExtra("js_callback", jsCallback);
        }

        // Unlike openPostEditor, sc_id is always attached, even when it is 0 or negative.
        intent.putExtra("sc_id", scId);

        if (!mmContext.hasLogin()) {
            context.startActivity(ConnectUtils.getSignInIntent(context, intent, false));
        } else {
            // Request code 300 identifies this editor's result. The login branches are the same as
            // the other editors, only in reverse order.
            context.startActivityForResult(intent, 300);
        }
    }

    @JavascriptInterface
    public void sendQQPayRequest(String qqPrepayJson, final String jsCallback) {

        PaymentUtils.startQQpay(context, qqPrepayJson, new OrderUtils.IOrderPaymentResultHandler() {

            @Override
            public void handle(Object object) {

                // Unlike the WeChat and Alipay handlers, a missing or wrong-type result still
                // produces a pay_error reply rather than silence.
                JSONObject callbackJson = new JSONObject();
                try {
                    if (object == null || object instanceof PayResponse == false) {
                        callbackJson.put("type", "pay_error");
                        callbackJson.put("message", context.getString(R.string.get_payinfo_err));
                    } else {

                        PayResponse payResponse = (PayResponse) object;
                        // Success requires isSuccess and that the payment did not go through
                        // WeChat. Otherwise retCode -1 gives pay_cancel and any other code gives
                        // pay_error.
                        if (payResponse.isSuccess() && !payResponse.isPayByWeChat()) {
                            callbackJson.put("type", "success");
                            callbackJson.put("message", "ok");
                        } else {
                            if (payResponse.retCode == -1) {
                                callbackJson.put("type", "pay_cancel");
                                callbackJson.put("message", context.getString(R.string.payment_cancelled_by_user));
                            } else {
                                callbackJson.put("type", "pay_error");
                                callbackJson.put("message", context.getString(R.string.get_payinfo_err));
                            }
                        }

                    }
                } catch (JSONException ignored) {
                }

                String callbackParam = callbackJson.toString();
                // The reply is skipped only for a null or blank callback name. Any JSON error
                // leaves the object partly filled but still sent.
                if (jsCallback == null || "".equals(jsCallback.trim()))
                    return;

                context.processCommonJsCallBack(jsCallback, callbackParam);
            }
        });
    }
}
