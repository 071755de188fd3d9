/*
 * Opens the evaluation detail for the numeric id in "p", using the intent built by
 * EvaluateDetailActivity.getIntent, with an optional scroll flag and a sign-in gate. A missing
 * uri, parameter map or p gives null.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import oct.mama.activity.EvaluateDetailActivity;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;

public class EvaluateDetailViewHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {

		if(uri == null || uri.getParams() == null){
			return null;
		}
		String tid = uri.getParams().get("p");
		if(TextUtils.isEmpty(tid)){
			return null;
		}
		
		// Integer.valueOf throws NumberFormatException for a non-numeric p.
		int entityId = Integer.valueOf(tid);

		Intent intent = EvaluateDetailActivity.getIntent(context, entityId, 1);
		String position = uri.getParams().get("position");
		// The extra is added before the sign-in wrap, so it is already on the intent passed to
		// getSignInIntent.
		if(!TextUtils.isEmpty(position) && position.equals("report")){
			intent.putExtra("is_need_scroll", true);
		}

		if(!MMContext.context().hasLogin()){
			intent = ConnectUtils.getSignInIntent(context, intent, false);
		}
		return intent;
	}

}
