/*
 * Opens EditMamaIdActivity without reading the uri. When no user is logged in, that intent is
 * handed to ConnectUtils.getSignInIntent and the result is returned instead.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.EditMamaIdActivity;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;

public class EditMMIDHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {

		Intent intent = new Intent(context, EditMamaIdActivity.class);
		MMContext mmContext = MMContext.context();
		if(!mmContext.hasLogin()){
			intent = ConnectUtils.getSignInIntent(context, intent, false);
		}
		return intent;
	}

}
