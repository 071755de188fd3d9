/*
 * Receives callbacks from WeChat: login replies are checked here and their auth code is sent to
 * the server, while message-send replies go on to the parent callback activity. A login reply is
 * accepted only if its state matches the value saved in WxUtils.CURRENT_WXLOGIN_CODE, which is
 * then cleared. WxAuthResponseHandler takes over from there, with this activity as its target.
 * Every other login path finishes the activity and resets MobileConfig.isLoginFromWelcome.
 */
package oct.mama.wxapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IWechatApi;
import oct.mama.apiResult.WxAuthResult;
import oct.mama.globalVar.MobileConfig;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.WxUtils;

public class WXEntryActivity extends WXCallbackActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creates the SDK handle and lets it dispatch the launching intent to onReq or onResp on
		// this activity.
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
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
		
		// Responses of any other type are neither handled nor finished here.
		if(baseResp instanceof SendAuth.Resp) {
			handleWxLoginResponse((SendAuth.Resp)baseResp);
		}else if(baseResp instanceof SendMessageToWX.Resp) {
			super.onResp(baseResp);
		}
	}
	
	private void handleWxLoginResponse(SendAuth.Resp wxAuthResp) {
		switch(wxAuthResp.errCode) {
			case ErrCode.ERR_OK:
				String wxAuthState = wxAuthResp.state;
				// An empty state cannot be matched against the saved one, so it is reported as a
				// WeChat error.
				if(TextUtils.isEmpty(wxAuthState)) {
					ToastUtil.getInstance().showToast(R.string.wechat_err);
					finish();
					MobileConfig.isLoginFromWelcome = false;
					return;
				}
				
				// The comparison ignores case. Clearing the saved value before the network call
				// means a repeated reply with the same state falls into the else branch and only
				// closes the activity.
				if(wxAuthState.equalsIgnoreCase(WxUtils.CURRENT_WXLOGIN_CODE)) {
					WxUtils.CURRENT_WXLOGIN_CODE = "";
					String 	wxAuthCode = wxAuthResp.code;
					IWechatApi authApi = ApiInvoker.getInvoker(IWechatApi.class);
					RequestParams requestParam = new RequestParams();
					requestParam.put("code",wxAuthCode);
					// The activity stays open until WxAuthResponseHandler finishes it or starts
					// the next screen.
					authApi.openAuth(this, requestParam, new WxAuthResponseHandler(this, WxAuthResult.class, this));
				} else {
					finish();
					MobileConfig.isLoginFromWelcome = false;
				}
				break;
			case ErrCode.ERR_AUTH_DENIED:
				ToastUtil.getInstance().showToast(R.string.auth_deny);
				finish();
				MobileConfig.isLoginFromWelcome = false;
				break;
			case ErrCode.ERR_USER_CANCEL:
				ToastUtil.getInstance().showToast(R.string.user_cancel);
				finish();
				MobileConfig.isLoginFromWelcome = false;
				break;
			default:
				ToastUtil.getInstance().showToast(R.string.wechat_err);
				finish();
				MobileConfig.isLoginFromWelcome = false;
				break;
		}
	}
}
