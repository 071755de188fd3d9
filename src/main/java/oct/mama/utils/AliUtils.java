/*
 * Starts an app payment through the pay SDK's PayTask and turns its reply string into an
 * AliSyncPayResult for an IOrderPaymentResultHandler. sendPayRequest decodes the server's order
 * info and appends the signature. It then runs the blocking pay call on a new thread and passes
 * the parsed result to the handler on that same thread. An AliSyncPayResult can also be built
 * directly as a success, for payments completed by other means.
 */
package oct.mama.utils;

import android.app.Activity;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;

import oct.mama.apiResult.AliAppPayResult;
import oct.mama.utils.OrderUtils.IOrderPaymentResultHandler;

public class AliUtils {

	public static IOrderPaymentResultHandler globalAlipayResultHandler = null;

	public static final int ALIPAY_DONE = 1;
	
	public static class AliSyncPayResult {
	
		private static final String KEY_RESULT = "result";

		private static final String KEY_MEMO = "memo";

		private static final String KEY_RESULT_STATUS = "resultStatus";

		protected String resultStatus = "";
		protected String result = "";
		protected String memo = "";
		protected boolean isGlobalPay = false;

		private AliSyncPayResult() {
		};
		
		/**
		 * Splits the reply on ";" and reads each "key={value}" segment by its prefix. Any
		 * exception, such as one from a null reply, is swallowed, and every field not yet read
		 * stays "".
		 */
		public AliSyncPayResult(String result) {

			try {
				String[] resultParams = result.split(RESULT_DELIMITER);
				for (String resultParam : resultParams) {
					if (resultParam.startsWith(KEY_RESULT_STATUS)) {
						resultStatus = gatValue(resultParam, KEY_RESULT_STATUS);
					}
					if (resultParam.startsWith(KEY_RESULT)) {
						this.result = gatValue(resultParam, KEY_RESULT);
					}
					if (resultParam.startsWith(KEY_MEMO)) {
						memo = gatValue(resultParam, KEY_MEMO);
					}
				}
				isGlobalPay = false;
			} catch (Exception e) {
			}
		}

		/**
		 * Builds a success result without parsing anything: result "success", status
		 * PAY_SUCCESS_STATUS and isGlobalPay true, with the given memo.
		 */
		public static AliSyncPayResult getGlobalPayResult(String memo) {

			AliSyncPayResult result = new AliSyncPayResult();
			result.setResult(KEY_SUCCESS);
			result.setMemo(memo);
			result.setResultStatus(PAY_SUCCESS_STATUS);
			result.setGlobalPay(true);

			return result;
		}

		private void setGlobalPay(boolean isGlobalPay) {
			this.isGlobalPay = isGlobalPay;
		}

		private void setResultStatus(String resultStatus) {
			this.resultStatus = resultStatus;
		}

		private void setResult(String result) {
			this.result = result;
		}

		private void setMemo(String memo) {
			this.memo = memo;
		}


		public boolean isGlobalPay() {
			return isGlobalPay;
		}

		public String getResultStatus() {
			return resultStatus;
		}

		public String getResult() {
			return result;
		}

		public String getMemo() {
			return memo;
		}

		@Override
		public String toString() {
			return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={"
					+ result + "}";
		}

		
		/**
		 * Returns the text between "key={" and the last "}" of content; for example, "memo={done}"
		 * with key "memo" gives "done".
		 */
		private String gatValue(String content, String key) {
			String prefix = key + "={";
			return content.substring(content.indexOf(prefix) + prefix.length(),
					content.lastIndexOf("}"));
		}


	}

	private static final String KEY_SUCCESS = "success";

	public static final String PAY_WAITING_CONFIRM = "8000";

	public static final String PAY_SUCCESS_STATUS = "9000";

	public static final String PAY_USER_CANCEL = "6001";

	private static final String SEGMENT_DELIMITER = "=";

	private static final String RESULT_SEGMENT_DELIMITER = "&";

	private static final String RESULT_DELIMITER = ";";

	public static void sendPayRequest(Activity activity, AliAppPayResult aliAppPayResult,IOrderPaymentResultHandler iOrderPayResultHandler) {
		// Does nothing when the result is null or its code is not 0, so in that case the handler
		// is never called.
		if(aliAppPayResult != null && aliAppPayResult.getCode() == 0){
			// Flag 0 is Base64.DEFAULT, and the decoded bytes are read with the platform charset.
			String info = new String(Base64.decode(aliAppPayResult.getOrderPayInfo() , 0));
			// The signature and its type are appended as quoted parameters, giving info followed
			// by &sign="abc"&sign_type="RSA".
			String sign = "&sign=\"" +aliAppPayResult.getSign()+ "\"&sign_type=\"RSA\"";
			final String requestString = info+sign;
			final IOrderPaymentResultHandler handler = iOrderPayResultHandler;
			final PayTask task = new PayTask(activity);
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					String result = task.pay(requestString, true);
					AliSyncPayResult getResult = new AliSyncPayResult(result);
					handler.handle(getResult);
				}
			};

			// pay blocks until the payment flow ends, so it runs off the calling thread; handle
			// therefore runs on this worker thread, not on the UI thread.
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}
}
