/*
 * Returns an intent for the status-setting screen, or null when the uri names no view or no user
 * is logged in.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.SetMyStatus;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.MmlmUri;

public class SetStatusViewHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		if(uri.getView()==null || !MMContext.context().hasLogin()) {
			return null;
		}
		return new Intent(context, SetMyStatus.class);
	}

}
