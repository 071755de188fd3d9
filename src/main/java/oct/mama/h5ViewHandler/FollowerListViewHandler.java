/*
 * Opens the follower list. A positive "uid" shows that user's list with no login check, while no
 * uid falls back to the caller's own list behind a sign-in gate.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.MyFollowerListActivity;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;

public class FollowerListViewHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		if(uri.getParams() != null && uri.getParams().get("uid") != null){
			// A non-numeric uid throws; a uid of 0 or below skips ahead to the own-list path.
			int uid = Integer.valueOf(uri.getParams().get("uid"));
			if(uid > 0){
				return MyFollowerListActivity.getIntent(context, uid);
			}
		}
		Intent intent = MyFollowerListActivity.getIntent(context);
		if(!MMContext.context().hasLogin()){
			intent = ConnectUtils.getSignInIntent(context, intent, false);
		}
		return intent;
	}

}
