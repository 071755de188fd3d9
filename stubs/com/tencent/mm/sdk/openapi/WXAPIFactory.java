// Stand-in for the WeChat SDK (not served by any registry): WeChat answers a request the way the
// real app does, by starting the app's wxapi.WXEntryActivity (sign-in) or wxapi.WXPayEntryActivity
// (pay) with the answer in the intent, which handleIntent hands to the IWXAPIEventHandler.
// Sign-in answers ERR_AUTH_DENIED (no user) and pay ERR_USER_CANCEL, unless a test has called
// setNextAuthCode / setNextPayErrCode first. WeChat counts as installed when the package
// com.tencent.mm is.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String WX_PACKAGE = "com.tencent.mm";

    private static String nextAuthCode = null;
    private static Integer nextPayErrCode = null;

    /**
     * Test hook: the next sign-in answers ERR_OK with this code, once.
     */
    public static synchronized void setNextAuthCode(String code) {
        nextAuthCode = code;
    }

    /**
     * Test hook: the next pay answers with this errCode (0 paid), once.
     */
    public static synchronized void setNextPayErrCode(int errCode) {
        nextPayErrCode = errCode;
    }

    /**
     * checkSignature is ignored here; the real SDK verifies WeChat's signing certificate when it
     * is true.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImpl(context.getApplicationContext() != null ? context.getApplicationContext() : context, appId);
    }

    private static class WXApiImpl implements IWXAPI {
        private final Context context;
        private String appId;

        WXApiImpl(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return appId != null;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs()) {
                return false;
            }
            // WeChat is never reached, whereas the real SDK hands the request to the WeChat app
            // and the answer follows the user's action there; here the answer is made at once from
            // the test hooks.
            if (req instanceof SendAuth.Req) {
                SendAuth.Resp resp = new SendAuth.Resp();
                synchronized (WXAPIFactory.class) {
                    resp.errCode = nextAuthCode == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
                    resp.code = nextAuthCode;
                    nextAuthCode = null;
                }
                resp.state = ((SendAuth.Req) req).state;
                resp.transaction = req.transaction;
                return answer(".wxapi.WXEntryActivity", resp);
            } else if (req instanceof PayReq) {
                PayResp resp = new PayResp();
                synchronized (WXAPIFactory.class) {
                    resp.errCode = nextPayErrCode == null ? BaseResp.ErrCode.ERR_USER_CANCEL : nextPayErrCode;
                    nextPayErrCode = null;
                }
                resp.prepayId = ((PayReq) req).prepayId;
                resp.transaction = req.transaction;
                return answer(".wxapi.WXPayEntryActivity", resp);
            }
            // A share is taken by WeChat; its result goes to the Umeng share listener.
            return req instanceof SendMessageToWX.Req;
        }

        private boolean answer(String activitySuffix, BaseResp resp) {
            Bundle extras = new Bundle();
            resp.toBundle(extras);
            String pkg = context.getPackageName();
            Intent intent = new Intent().setComponent(new ComponentName(pkg, pkg + activitySuffix))
                    .putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || handler == null || !extras.containsKey("_wxapi_command_type")) {
                return false;
            }
            BaseResp resp;
            switch (extras.getInt("_wxapi_command_type")) {
                case SendAuth.COMMAND_SENDAUTH:
                    resp = new SendAuth.Resp();
                    break;
                case SendMessageToWX.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                case PayResp.COMMAND_PAY_BY_WX:
                    resp = new PayResp();
                    break;
                default:
                    return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isWXAppSupportAPI() {
            // Only installation is tested; the real method also checks that the installed WeChat
            // version supports the API.
            return isWXAppInstalled();
        }

        @Override
        public boolean openWXApp() {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE);
            if (intent == null) {
                return false;
            }
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        }
    }
}
