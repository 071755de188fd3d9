/*
 * Returns an intent for CheckInActivity for any link; no parameters are read and no login check is
 * made.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.CheckInActivity;
import oct.mama.utils.MmlmUri;

public class CheckInHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		return new Intent(context, CheckInActivity.class);
	}

}
