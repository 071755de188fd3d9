/*
 * Receives WeChat payment results, reports them and then closes. A callback registered in
 * PaymentUtils.payResultHandler gets the PayResp first and is cleared after one use. With no
 * callback, the activity shows a toast for the error code and opens MyOrder on success.
 * onNewIntent re-dispatches later intents through the api instance created in onCreate.
 */
package oct.mama.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import oct.mama.R;
import oct.mama.activity.BaseMamaActivity;
import oct.mama.activity.MyOrder;
import oct.mama.utils.LogUtils;
import oct.mama.utils.PaymentUtils;
import oct.mama.utils.ToastUtil;

public class WXPayEntryActivity extends BaseMamaActivity implements IWXAPIEventHandler{
	
	private IWXAPI api = null;
	
	@Override
	protected boolean isUseCustomTitle() {
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Relies on api having been set in onCreate. This lets a reply that arrives while the
		// activity already exists still reach onResp.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Do nothing
	}

	@Override
	public void onResp(BaseResp baseResp) {
		if(baseResp == null) {
			return;
		}
		
		if(baseResp instanceof PayResp) {
			// Any non-PayResp response is only logged, and the activity stays open.
			handPayResponse((PayResp)baseResp);
		} else {
			LogUtils.printLogI("Unsupported response from wechat for pay callback!");
		}
	}
	
	private void handPayResponse(PayResp payResp) {
		if(PaymentUtils.payResultHandler != null) {
			PaymentUtils.payResultHandler.handle(payResp);
			PaymentUtils.payResultHandler = null;
		} else {
			switch(payResp.errCode) {
			case 0:
				ToastUtil.getInstance().showToast(R.string.pay_state_success);
				Intent intent = new Intent(this, MyOrder.class);
				intent.putExtra("type", 0);
				startActivity(intent);
				break;
			
			case -2:
				ToastUtil.getInstance().showToast(R.string.pay_state_cancel);
				break;
			default:
				ToastUtil.getInstance().showToast(R.string.pay_state_error);
				break;
			}
		}
		
		// Runs on every path, including when a registered handler took the result.
		finish();
	}
}
