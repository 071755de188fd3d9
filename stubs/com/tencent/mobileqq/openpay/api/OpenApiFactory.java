// Stand-in for the QQ wallet SDK (not served by any registry): a pay request comes back to the app
// as QQ answers, a VIEW intent on the request's callback scheme, which handleIntent turns into a
// PayResponse. It answers "cancelled" (retCode -1) unless a test has called setNextPayRetCode.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public class OpenApiFactory {

    private static Integer nextPayRetCode = null;

    /**
     * Test hook: the next pay answers with this code (0 paid), once.
     */
    public static synchronized void setNextPayRetCode(int retCode) {
        nextPayRetCode = retCode;
    }

    static synchronized int takePayRetCode() {
        int code = nextPayRetCode == null ? -1 : nextPayRetCode;
        nextPayRetCode = null;
        return code;
    }

    public static IOpenApi getInstance(final Context context, final String appId) {
        return new IOpenApi() {
            @Override
            public boolean isMobileQQSupportApi(String api) {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
                    // Any API name but "pay" is unsupported, and QQ's version is not checked, only
                    // that it is installed, unlike the real SDK, which compares the installed
                    // version with what the API needs.
                    return "pay".equals(api);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean execApi(PayApi api) {
                if (api == null || !api.checkParams()) {
                    return false;
                }
                int retCode = takePayRetCode();
                Uri uri = Uri.parse(api.callbackScheme + "://pay").buildUpon()
                        .appendQueryParameter("retCode", String.valueOf(retCode))
                        .appendQueryParameter("retMsg", retCode == 0 ? "" : "user cancel")
                        .appendQueryParameter("serialNumber", api.serialNumber).build();
                Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName())
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (RuntimeException e) {
                    return false;
                }
            }

            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                Uri uri = intent == null ? null : intent.getData();
                if (uri == null || uri.getQueryParameter("retCode") == null || listener == null) {
                    return false;
                }
                PayResponse response = new PayResponse();
                response.retCode = Integer.parseInt(uri.getQueryParameter("retCode"));
                response.retMsg = uri.getQueryParameter("retMsg");
                response.serialNumber = uri.getQueryParameter("serialNumber");
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}
