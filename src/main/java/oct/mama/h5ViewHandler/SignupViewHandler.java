/*
 * Picks a sign-in or sign-up screen from the uri's "p" parameter, compared case-insensitively; any
 * other value, or no parameters at all, falls back to the sign-in intent.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import oct.mama.activity.SendValidationCode;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;

public class SignupViewHandler implements IViewHandler {
	public static final String WXLOGIN = "wxlogin";
	public static final String SIGNUP = "signup";

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		Intent intent = null;
		boolean handled = false;

		// A null uri returns null at once; a uri without a matching "p" still gets the sign-in
		// intent.
		if (null==uri){
			return null;
		}

		Map<String, String> params = uri.getParams();
		if (null!= params && WXLOGIN.equalsIgnoreCase(params.get("p"))) {
			intent = ConnectUtils.getSignInIntent(context, null, false);
			handled = true;
		}else if(null!=params &&SIGNUP.equalsIgnoreCase(params.get("p"))){
			intent = new Intent(context, SendValidationCode.class);
			intent.putExtra("REQUESTCODE", 2);
			handled = true;
		}
		
		// For example, p=WXLOGIN matches the first branch, while p=login reaches this fallback.
		if (!handled){
			intent = ConnectUtils.getSignInIntent(context, null, false);
		}

		return intent;
	}

}
