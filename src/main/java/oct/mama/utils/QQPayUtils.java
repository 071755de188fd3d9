/*
 * Builds an openpay PayApi request from the server-supplied token, signature and nonce plus this
 * class's fixed app and bargainor constants. If the request passes checkParams, it stores the
 * result handler and hands the request to the IOpenApi for APP_ID. Otherwise it shows a toast.
 */
package oct.mama.utils;

import android.content.Context;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import oct.mama.R;

public class QQPayUtils {
	
    public static final String APP_ID = "YOUR_QQ_APP_ID";
	
    public static final String BARGAINOR_ID = "YOUR_BARGAINOR_ID";
    
    public static final String CALLBACK_SCHEME = "qwalletYOUR_QQ_APP_ID";
    
	public static void sendPayRequest(Context context,String tokenId,String sig,String nonce,OrderUtils.IOrderPaymentResultHandler payResultHandler) {
		PayApi api = new PayApi();
		api.appId = APP_ID;
		// Serial number and timestamp are both whole seconds, computed by separate calls, so the
		// milliseconds are truncated: 1234567 ms gives 1234.
		api.serialNumber = String.valueOf(System.currentTimeMillis()/1000);
		api.callbackScheme = CALLBACK_SCHEME;
		api.tokenId = tokenId;
		api.pubAcc = "";
		api.pubAccHint = "";
		api.nonce = nonce;
		api.timeStamp = System.currentTimeMillis()/1000;
		api.bargainorId = BARGAINOR_ID;
		api.sig = sig;
		// The signature is passed through unchanged, and sigType only names how it was produced.
		api.sigType = "HMAC-SHA1";
		
		if(api.checkParams()) {
			// The handler goes into a static field before execApi, so it is in place when the
			// result returns; a later request replaces it.
			PaymentUtils.payResultHandler = payResultHandler;
			IOpenApi ioApi = OpenApiFactory.getInstance(context, APP_ID);
			ioApi.execApi(api);
		} else {
			ToastUtil.getInstance().showToast(R.string.qq_pay_not_available);
		}
	}
	
}
