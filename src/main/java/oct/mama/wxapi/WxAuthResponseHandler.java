/*
 * Handles the server's reply to the WeChat auth code sent by WXEntryActivity and decides where the
 * user goes next. Code 0 stores the login in MMContext and requests the badge count. When the
 * login did not begin from the welcome flow, it then opens the sign-in screen, with a
 * change-password intent stored on the context when getSetPwd is true. When it did begin from the
 * welcome flow, it either goes straight to change-password or closes. Code 213003 saves the WeChat
 * profile in WxUtils and sends the user to phone validation, while other codes report the failure
 * and close.
 */
package oct.mama.wxapi;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.activity.ChangePassword;
import oct.mama.activity.SendValidationCode;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiResult.BadgeCountResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.WxAuthResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.WxUtils;

class WxAuthResponseHandler extends GenericResultResponseHandler<WxAuthResult> {

	final WXEntryActivity activity; 
	
	WxAuthResponseHandler(WXEntryActivity activity, Class responseClass, Context context) {
		super(responseClass, context);
		this.activity = activity;
	}

	@Override
	public void onFailure(GenericResult result) {
		super.onFailure(result);
		// The base handler reports the failure first, then the login screen closes with no retry.
		activity.finish();
	}

	@Override
	public void onSuccess(WxAuthResult result) {
		// success, requested login 
		if (result.getCode() == 0) {
			// update the data when wechat login successfully
			MMContext.updateContext(result);
			
			// renew the badge count 
			IProfileApi profileApi = ApiInvoker.getInvoker(IProfileApi.class);
			RequestParams requestParam = ConnectUtils.getBadgeCountRequestParams();
			// The badge request shows no progress dialog, and its handler only updates MMContext,
			// so the navigation below does not depend on its result.
			profileApi.badgeCount(activity, requestParam, new BadgeCountResponseHandler(this, BadgeCountResult.class, activity, false, 2));
			
	        if(!MobileConfig.isLoginFromWelcome) {
	        	MMContext context = MMContext.context();
				if(result.getSetPwd()) {
					// after login, change your password
					Intent changePwdIntent = new Intent(activity, ChangePassword.class);
					changePwdIntent.putExtra("set_pwd", true);
					// Stored on the context instead of being started here.
					context.setIntentAfterLogin(changePwdIntent);
				}
				
				ToastUtil.getInstance().showToast(R.string.wechat_login_success);
				Intent signInIntent = ConnectUtils.getSignInIntent(activity, null, false);
				activity.startActivity(signInIntent);
				context.setNeedForceRefresh(true);
	        } else {
	        	ToastUtil.getInstance().showToast(R.string.wechat_login_success);
				if(result.getSetPwd()) {
					// after login, change your password
					Intent changePwdIntent = new Intent(activity, ChangePassword.class);
					changePwdIntent.putExtra("set_pwd", true);
					// The activity is left open on this path.
					activity.startActivity(changePwdIntent);
				} else {
					activity.finish();
				}
	        }
		} else if(213000 == result.getCode()) {
			// Code 213000 gets the same treatment as the final else branch.
			super.onFailure(result);
			activity.finish();
		} else if(213003 == result.getCode()) {	// need bind the phone
			Intent sendValidationIntent = new Intent(activity, SendValidationCode.class);
			sendValidationIntent.putExtra("REQUESTCODE", 4);
			WxUtils.OPENID = result.getOpenid();
			WxUtils.HEADIMAGEURL = result.getHeadImgUrl();
			WxUtils.NICKNAME = result.getNickName();
			// Nicknames longer than 10 characters keep only their first 10; for example, a
			// 14-character name keeps characters 0 to 9.
			if(WxUtils.NICKNAME.length() > 10) {
				WxUtils.NICKNAME = WxUtils.NICKNAME.substring(0, 10);
			}
			activity.startActivity(sendValidationIntent);	// get validation code
			activity.finish();
		} else {	// error, report the failure and close
			super.onFailure(result);
			activity.finish();
		}
	}
	
	@Override
	protected void afterCallback() {
		super.afterCallback();
		// Resets the welcome flag, so a later login starts from the non-welcome path unless the
		// flag is set again.
		MobileConfig.isLoginFromWelcome = false;
	}
}
