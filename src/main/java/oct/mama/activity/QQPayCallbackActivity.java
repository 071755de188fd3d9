/*
 * Receives the QQ wallet pay result and hands it either to the waiting payment code or to a
 * default reaction. onCreate and onNewIntent both pass the launching intent to the open-pay API,
 * which calls onOpenResponse back with this activity as listener. A handler stored in PaymentUtils
 * gets the response and is then cleared. Without one, the outcome is shown as a toast, and a
 * success also opens MyOrder. The activity finishes after every response.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

import oct.mama.R;
import oct.mama.utils.LogUtils;
import oct.mama.utils.PaymentUtils;
import oct.mama.utils.QQPayUtils;
import oct.mama.utils.ToastUtil;

/**
 * QQ wallet returns here (scheme QQPayUtils.CALLBACK_SCHEME) with the pay result, as WeChat returns
 * to WXPayEntryActivity.
 */
public class QQPayCallbackActivity extends BaseMamaActivity implements IOpenApiListener {

	/**
	 * Set in onCreate before the first intent is handled; onNewIntent relies on it already being
	 * set.
	 */
	private IOpenApi api = null;

	@Override
	protected boolean isUseCustomTitle() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = OpenApiFactory.getInstance(this, QQPayUtils.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() pointing at the newest callback intent, not at the one the activity
		// was first started with.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onOpenResponse(BaseResponse response) {
		if (response instanceof PayResponse) {
			// The handler of the payment in progress is used once, as in WXPayEntryActivity.
			if (PaymentUtils.payResultHandler != null) {
				PaymentUtils.payResultHandler.handle(response);
				PaymentUtils.payResultHandler = null;
			} else if (response.isSuccess()) {
				ToastUtil.getInstance().showToast(R.string.pay_state_success);
				Intent intent = new Intent(this, MyOrder.class);
				intent.putExtra("type", 0);
				startActivity(intent);
			} else if (response.retCode == -1) {
				ToastUtil.getInstance().showToast(R.string.pay_state_cancel);
			} else {
				ToastUtil.getInstance().showToast(R.string.pay_state_error);
			}
		} else {
			LogUtils.printLogI("Unsupported response from QQ for pay callback!");
		}
		// Runs on every branch, including an unsupported response type, so the activity never
		// stays open after a callback.
		finish();
	}
}
