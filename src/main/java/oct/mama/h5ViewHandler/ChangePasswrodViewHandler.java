/*
 * Returns an intent for ChangePassword whatever the link contains; no login check is made here.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.ChangePassword;
import oct.mama.utils.MmlmUri;

public class ChangePasswrodViewHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		return new Intent(context, ChangePassword.class);
	}

}
