// Stand-in for the Alipay SDK (not served by any registry): pay answers "user cancelled" (6001)
// in Alipay's result string, unless a test has called setNextResultStatus first.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String nextResultStatus = null;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Test hook: the next pay answers with this status (e.g. "9000" paid), once.
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /**
     * No payment screen is shown, unlike Alipay; the activity and showLoading are ignored.
     */
    public String pay(String orderInfo, boolean showLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus == null ? "6001" : nextResultStatus;
            nextResultStatus = null;
        }
        String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
        String memo = "6001".equals(status) ? "用户取消" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
