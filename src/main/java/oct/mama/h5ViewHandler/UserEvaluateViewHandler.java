/*
 * Opens the evaluate story screen for a positive "uid" from the uri; otherwise opens it without a
 * user, wrapped in the sign-in intent when nobody is logged in.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import oct.mama.activity.EvaluateStoryActivity;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;

public class UserEvaluateViewHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
        Intent intent;
        int uid = 0;
        if((uri.getParams()!=null)) {
        	String uid_str =uri.getParams().get("uid");
		     // An empty uid, or one of 0 or below, skips this branch and takes the default path
		     // below; the uid path returns without any login check.
		     if(!TextUtils.isEmpty(uid_str)&&Integer.valueOf(uid_str).intValue()>0){
		    	 uid=Integer.valueOf(uid_str).intValue();
	            intent = EvaluateStoryActivity.getIntent(context, uid);
	            return intent;
		     }
		     
	     }
	    
        intent = EvaluateStoryActivity.getIntent(context);
        if(!MMContext.context().hasLogin()) {
            intent = ConnectUtils.getSignInIntent(context, intent, false);
        }
        
        return intent;
	}

}
