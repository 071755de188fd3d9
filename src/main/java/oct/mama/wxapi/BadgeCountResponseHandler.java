/*
 * Handles the badge-count reply requested after a WeChat login, merging it into the shared
 * MMContext only when the server code is 0.
 */
package oct.mama.wxapi;

import android.content.Context;

import oct.mama.apiResult.BadgeCountResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.globalVar.MMContext;

class BadgeCountResponseHandler extends GenericResultResponseHandler<BadgeCountResult> {

	final WxAuthResponseHandler authHandler;
	
	BadgeCountResponseHandler(WxAuthResponseHandler authHandler, Class responseClass, Context context, boolean showProgressDialog,
			int progressDialogType) {
		super(responseClass, context, showProgressDialog, progressDialogType);
		this.authHandler = authHandler;
	}

	@Override
	public void onSuccess(BadgeCountResult result) {
		// Non-zero codes are dropped silently, leaving the context as it was.
		if(result.getCode() == 0) {
			MMContext.updateContext(result);
		}
	}
}
