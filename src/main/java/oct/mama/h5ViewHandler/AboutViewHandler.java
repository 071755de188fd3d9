/*
 * Maps any link to an AboutApp intent, ignoring the uri entirely.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.AboutApp;
import oct.mama.utils.MmlmUri;

public class AboutViewHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		return new Intent(context, AboutApp.class);
	}

}
