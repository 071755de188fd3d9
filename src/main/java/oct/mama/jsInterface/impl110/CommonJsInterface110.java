/*
 * Bridge methods that page JavaScript in a CommonWebView calls to reach native features: WeChat
 * sharing, device info, app checks, the browser, a loading window, toasts, login, WeChat and
 * Alipay payment, push tags, the share panel and the product editor. Many results return to the
 * page by passing a callback name and a string to the web view's processCommonJsCallBack. Sharing
 * and payment are asynchronous: the method starts the request and registers a handler object that
 * later sends the result. The WeChat share handler is kept in the static
 * WxUtils.wxWebpageShareObject, so each new share replaces the handler of any earlier one still
 * pending.
 */
package oct.mama.jsInterface.impl110;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.Map;

import oct.mama.R;
import oct.mama.activity.CommonEditor;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.SignIn;
import oct.mama.activity.WxSignIn;
import oct.mama.connect.JsonParserFactory;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MyApplication;
import oct.mama.jsInterface.CommonJsInterface;
import oct.mama.utils.AliUtils;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.OrderUtils;
import oct.mama.utils.PaymentUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.WxUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonJsInterface110 extends CommonJsInterface {

    /**
     * The web view passed here is the context the methods below use, both as an Android Context
     * and to call back into the page.
     */
    public CommonJsInterface110(CommonWebView context) {
        super(context);
    }

    /**
     * 分享给微信朋友
     */
    @JavascriptInterface
    public void shareToWechatSession(String contentUrl, String imageUrl, String title, String description, final String jsAfterSharingCallback) {
        // The request goes out first and the handler is registered just after, so the result hooks
        // depend on WeChat answering later; scene 0 is the friend chat, while the timeline method
        // passes 1.
        WxUtils.sendWebPageShareRequest(this.context, contentUrl, title, description, imageUrl, 0);
        // The getters return null; the share content is given directly to sendWebPageShareRequest
        // above, and only the two result hooks do any work.
        WxUtils.wxWebpageShareObject = new WxUtils.IWxWebpageShareObject() {
            @Override
            public String getTargetWebpageUrl(int shareTo) {return null;}
            @Override
            public String getShareTitle(int shareTo) {return null;}
            @Override
            public String getDescription(int wxScene) {return null;}
            @Override
            public String getThumbImageUrl(int wxScene) {return null;}
            
            @Override
            public void shareSuccess(int shareTo) {
                // Reports "1" to the page's callback, then clears the static handler only if it is
                // still this one, so a handler registered by a newer share is not wiped.
                context.processCommonJsCallBack(jsAfterSharingCallback, "1");
                if (WxUtils.wxWebpageShareObject == this) {
                    WxUtils.wxWebpageShareObject = null;
                }
            }

            @Override
            public void shareFailed(int shareTo) {
                // Failure reports "0" to the same callback, with the same guarded clearing.
                context.processCommonJsCallBack(jsAfterSharingCallback, "0");
                if (WxUtils.wxWebpageShareObject == this) {
                    WxUtils.wxWebpageShareObject = null;
                }
            }
        };
    }

    /**
     * 分享到微信朋友圈
     */
    @JavascriptInterface
    public void shareToWechatTimeline(String contentUrl, String imageUrl, String title, String description, final String jsAfterSharingCallback) {
        // Same flow as shareToWechatSession, but with scene 1 for the timeline.
        WxUtils.sendWebPageShareRequest(this.context, contentUrl, title, description, imageUrl, 1);
        WxUtils.wxWebpageShareObject = new WxUtils.IWxWebpageShareObject() {
            @Override
            public String getTargetWebpageUrl(int wxScene) {return null;}
            @Override
            public String getShareTitle(int wxScene) {return null;}
            @Override
            public String getDescription(int wxScene) {return null;}
            @Override
            public String getThumbImageUrl(int wxScene) {return null;}
            
            @Override
            public void shareSuccess(int wxScene) {
                context.processCommonJsCallBack(jsAfterSharingCallback, "1");
                if (WxUtils.wxWebpageShareObject == this) {
                    WxUtils.wxWebpageShareObject = null;
                }
            }

            @Override
            public void shareFailed(int wxScene) {
                context.processCommonJsCallBack(jsAfterSharingCallback, "0");
                if (WxUtils.wxWebpageShareObject == this) {
                    WxUtils.wxWebpageShareObject = null;
                }
            }
        };
    }
    
    /**
     * 获取设备信息
     * @param jsCallback 
     * <ul>
     * <li>version：当前应用的版本号(String)</li>
     * <li>platform：系统平台(String)</li>
     * <li>uuid：设备的序列号(String)</li>
     * <li>model：硬件型号(String)</li>
     * <li>deviceVersion：操作系统版本号(String)</li>
     * </ul>
     */
    @JavascriptInterface
    public void getDeviceInfo(String jsCallback) {
        // Builds a flat JSON object of five string fields, like
        // {"version":…,"platform":…,"uuid":…,"model":…,"deviceVersion":…}, and passes it as the
        // callback argument.
        Map<String, String> deviceInfoMap = new HashMap<String, String>();
        deviceInfoMap.put("version", ConnectUtils.getCurrentVersion());
        deviceInfoMap.put("platform", ConnectUtils.getPlatform());
        deviceInfoMap.put("uuid", ConnectUtils.getUUID());
        deviceInfoMap.put("model", ConnectUtils.getModel());
        // Build.VERSION.SDK is the API level as a string, not the release name.
        deviceInfoMap.put("deviceVersion", Build.VERSION.SDK);
        Gson gson = JsonParserFactory.getGson();
        String deviceInfoJsonString = gson.toJson(deviceInfoMap);
        context.processCommonJsCallBack(jsCallback, deviceInfoJsonString);
    }
    
    /**
     * 检查某个应用程序是是否安装
     * @param packageName
     * @param jsCallback
     */
    @JavascriptInterface
    public void isAppInstalled(String packageName, String jsCallback) {
        PackageManager pm;
        boolean isInstalled = false;
        try {
            // For an absent package getPackageInfo throws NameNotFoundException, which is the
            // normal "not installed" path; it is still reported to analytics and isInstalled stays
            // false.
            pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            if(pi != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            MobclickAgent.reportError(context, e);
        }
        
        // With an empty callback the check still runs but nothing is sent back to the page.
        if(!TextUtils.isEmpty(jsCallback)) {
            context.processCommonJsCallBack(jsCallback, isInstalled ? "1" : "0");
        }
    }
    
    /**
     * 以浏览器形式打开URL
     * @param url
     */
    @JavascriptInterface
    public void openInBrowser(String url) {
        // Only a non-empty string that ConnectUtils.isUrl accepts is opened, and the system picks
        // the app that handles ACTION_VIEW; anything else is ignored without reply.
        if(!TextUtils.isEmpty(url) && ConnectUtils.isUrl(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }
    
    /**
     * 打开一个加载窗口
     * @param hint 提示语
     * @param canceled 用户是否可以通过back键来关闭菊花
     */
    @JavascriptInterface
    public void showLoading(String hint, String canceled) {
        boolean cancelable = true;
        // Any non-empty value other than "0" or "null" (trimmed, "null" in any case) makes the
        // window cancelable; for example "1" or "true" lets back close it, while "", " 0 " or
        // "NULL" do not.
        if(TextUtils.isEmpty(canceled) || "null".equalsIgnoreCase(canceled.trim()) || "0".equals(canceled.trim())) {
            cancelable = false;
        }
        context.openLoadingWindow(hint, cancelable);
    }
    
    /**
     * 关闭加载窗口
     */
    @JavascriptInterface
    public void hideLoading() {
        context.closeLoadingWindow();
    }

    /**
     * 弹出吐司
     * @param toastText 吐司内容
     */
    @JavascriptInterface
    public void toast(String toastText) {
        // Null or empty text shows nothing.
        if(!TextUtils.isEmpty(toastText)) {
            ToastUtil.getInstance().showToast(toastText);
        }
    }
    
    /**
     * 若还没登录，登录后将触发js回调方法
     * @param jsCallback
     */
    @JavascriptInterface
    public void login(String jsCallback) {
        MMContext mmContext = MMContext.context();
        // The callback is stored before the branch so the web view holds it for after sign-in;
        // when the user is already signed in, the web session is refreshed instead of opening a
        // sign-in screen.
        this.context.setJsCallbackAfterLogin(jsCallback);
        if(!mmContext.hasLogin()) {
            Intent loginIntent;
            // The WeChat sign-in screen is used when MyApplication reports WeChat support,
            // otherwise the plain SignIn screen.
            if(MyApplication.isWxSupported()) {
                loginIntent = new Intent(this.context, WxSignIn.class);
            } else {
                loginIntent = new Intent(this.context, SignIn.class);
            }
            this.context.startActivity(loginIntent);
        } else {
            this.context.refreshWebSession();
        }
    }
    
    /**
     * 发起微信支付请求
     * @param orderNo 要支付的订单号
     * @param jsCallback js回调方法，支付完成后会调到该方法
     */
    @JavascriptInterface
    public void sendWechatPayRequest(String orderNo, final String jsCallback) {
        PaymentUtils paymentUtils = new PaymentUtils(this.context);
        // The handler runs when the payment finishes and ignores any result that is not a PayResp,
        // so such results never reach the page.
        OrderUtils.IOrderPaymentResultHandler orderPaymentResultHandler = new OrderUtils.IOrderPaymentResultHandler() {
            @Override
            public void handle(Object payResult) {
            	if(payResult != null && payResult instanceof PayResp) {
            		PayResp response = (PayResp) payResult;
    				JSONObject payResultObj = new JSONObject();
    				// errCode 0 maps to type "success", -2 to "pay_cancel", and any other code,
    				// such as -1, to "pay_error", each with a message string.
    				int errCode = response.errCode;
    				try {
    					if (errCode == 0) {// 支付成功
    						payResultObj.put("type", "success");
    						payResultObj.put("message", "ok");
    					} else if(errCode == -2){// 用户取消
    						payResultObj.put("type", "pay_cancel");
    						payResultObj.put("message", CommonJsInterface110.this.context.getString(R.string.payment_cancelled_by_user));
    					} else {
    						payResultObj.put("type", "pay_error");
    						payResultObj.put("message", CommonJsInterface110.this.context.getString(R.string.get_payinfo_err));
    					}
    				} catch (JSONException e) {
    					// A JSON failure is only reported; whatever was put into the object so far
    					// is still sent.
    					MobclickAgent.reportError(CommonJsInterface110.this.context, e);
    				}
    				String payResultStr = payResultObj.toString();
    				// A null or blank callback skips the reply to the page; the payment itself has
    				// already run.
    				if (jsCallback != null && !"".equals(jsCallback.trim())) {
    					CommonJsInterface110.this.context.processCommonJsCallBack(jsCallback, payResultStr);
    				}
            	}
            }
            
        };
        paymentUtils.startWechatPay(orderNo, orderPaymentResultHandler);
    }
    
    /**
     * 发起支付宝支付订单
     * @param orderNo 要支付的订单号
     * @param payType 支付方式(alipay/global)
     * @param jsCallback js回调方法，支付完成后会调到该方法
     */
    @JavascriptInterface
    public void sendAlipayRequest(String orderNo, String payType, final String jsCallback) {
        PaymentUtils paymentUtils = new PaymentUtils(this.context);
        OrderUtils.IOrderPaymentResultHandler orderPaymentResultHandler = new OrderUtils.IOrderPaymentResultHandler() {
            @Override
            public void handle(Object payResult) {
            	// Only an AliUtils.AliSyncPayResult is handled; its resultStatus string picks the
            	// outcome.
            	if(payResult != null && payResult instanceof AliUtils.AliSyncPayResult) {
            		AliUtils.AliSyncPayResult syncPayResult = (AliUtils.AliSyncPayResult) payResult;
            		String payStatus = syncPayResult.getResultStatus();
                    JSONObject payResultObj = new JSONObject();
                    try {
                        // For example "9000" gives success, "6001" gives pay_cancel, and "8000" or
                        // any unknown code gives pay_error; for an unknown code the result's memo
                        // is the message when present, otherwise a generic error string.
                        if(TextUtils.equals(payStatus, "9000")) {// 支付成功
                            payResultObj.put("type", "success");
                            payResultObj.put("message", "ok");
                        } else if(TextUtils.equals(payStatus, "8000")) {// 结果待确认
                            payResultObj.put("type", "pay_error");
                            payResultObj.put("message", CommonJsInterface110.this.context.getString(R.string.pay_result_waiting_confirm));
                        } else if(TextUtils.equals(payStatus, "6001")) {// 用户取消
                            payResultObj.put("type", "pay_cancel");
                            payResultObj.put("message", CommonJsInterface110.this.context.getString(R.string.payment_cancelled_by_user));
                        } else {// 其它错误
                            payResultObj.put("type", "pay_error");
                            if(TextUtils.isEmpty(syncPayResult.getMemo())) {
                                payResultObj.put("message", CommonJsInterface110.this.context.getString(R.string.get_payinfo_err));
                            } else {
                                payResultObj.put("message", syncPayResult.getMemo());
                            }
                        }
                    } catch (JSONException e) {
                        MobclickAgent.reportError(CommonJsInterface110.this.context, e);
                    }
                    String payResultStr = payResultObj.toString();
                    if (jsCallback != null && !"".equals(jsCallback.trim())) {
                        CommonJsInterface110.this.context.processCommonJsCallBack(jsCallback, payResultStr);
                    }
            	}
            }
            
        };
        // Only a payType of "global", in any case, uses the global Alipay flow; null or any other
        // value uses the standard one, with the same handler either way.
        if("global".equalsIgnoreCase(payType)) {
            paymentUtils.startGlobalAlipay(orderNo, orderPaymentResultHandler);
        } else {
            paymentUtils.startAlipay(orderNo, orderPaymentResultHandler);
        }
    }
    
    /**
     * 添加U-Message的标签
     * @param tag 标签名
     * @param jsCallback js回调方法
     */
    @JavascriptInterface
    public void addUMessageTag(String tag, String jsCallback) {
        // A tag is added only with a push agent, a tag manager and a non-blank tag; any exception
        // from add is reported and counts as failure.
        PushAgent mPushAgent = PushAgent.getInstance(this.context);
        boolean tagAdded = false;
        if (mPushAgent != null) {
            TagManager tagManager = mPushAgent.getTagManager();
            if (tagManager != null && tag != null && !"".equals(tag.trim())) {
                try {
                    tagManager.add(tag);
                    tagAdded = true;
                } catch (Exception e) {
                    MobclickAgent.reportError(this.context, e);
                }
            }
        }
        // The callback gets an empty string on success and "error" otherwise; unlike the payment
        // methods, a whitespace-only callback name is still called.
        if (jsCallback != null && !"".equals(jsCallback)) {
            if (tagAdded) {
                this.context.processCommonJsCallBack(jsCallback, "");
            } else {
                this.context.processCommonJsCallBack(jsCallback, "error");
            }
        }
    }
    
    /**
     * 删除U-Message的标签
     * @param tag 标签名
     * @param jsCallback js回调方法
     */
    @JavascriptInterface
    public void removeUMessageTag(String tag, String jsCallback) {
        // Mirrors addUMessageTag, using delete and the same empty-string or "error" reply.
        PushAgent mPushAgent = PushAgent.getInstance(this.context);
        boolean tagRemoved = false;
        if (mPushAgent != null) {
            TagManager tagManager = mPushAgent.getTagManager();
            if (tagManager != null && tag != null && !"".equals(tag.trim())) {
                try {
                    tagManager.delete(tag);
                    tagRemoved = true;
                } catch (Exception e) {
                    MobclickAgent.reportError(this.context, e);
                }
            }
        }
        if (jsCallback != null && !"".equals(jsCallback)) {
            if (tagRemoved) {
                this.context.processCommonJsCallBack(jsCallback, "");
            } else {
                this.context.processCommonJsCallBack(jsCallback, "error");
            }
        }
    }
    
    /**
     * 显示分享面板
     */
    @JavascriptInterface
    public void showSharePanel() {
        // JavaScript interface calls arrive off the UI thread, so the menu refresh and panel
        // display are posted to it; the options menu is invalidated before the panel is shown.
        this.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.invalidateOptionsMenu();
                context.showSharePanel();
            }
        });
    }
    
    /**
     * 当用户已登录时，此函数可打开发帖页面的【写产品推荐】
     * @param scId 如果为编辑的，则传入产品PK
     * @param jsCallback js回调函数
     */
    @JavascriptInterface
    public void openProductRecommendEditor(int scId, String jsCallback) {
        MMContext mmContext = MMContext.context();
        // Signed-out users get the sign-in screen instead, and the callback is dropped.
        if(mmContext.hasLogin()) {
            Intent productEditorIntent = new Intent(this.context, CommonEditor.class);
            productEditorIntent.putExtra("post_type", 4);// 写产品推荐
            // The callback is forwarded only when non-empty and not the literal string "undefined"
            // in any case.
            if(!TextUtils.isEmpty(jsCallback) && !"undefined".equalsIgnoreCase(jsCallback)) {
                productEditorIntent.putExtra("js_callback", jsCallback);
            }
            // scId is passed unchanged in every case; 300 is the request code the web view later
            // receives in onActivityResult for this editor.
            productEditorIntent.putExtra("sc_id", scId);
            this.context.startActivityForResult(productEditorIntent, 300);
        } else {
            this.context.startActivity(ConnectUtils.getSignInIntent(context, null, false));
        }
    }
}
