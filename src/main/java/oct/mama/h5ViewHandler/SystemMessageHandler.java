/*
 * Turns any parsed URI into an Intent that opens the SystemMessage activity, ignoring the URI's
 * contents.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.SystemMessage;
import oct.mama.utils.MmlmUri;

public class SystemMessageHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		return new Intent(context, SystemMessage.class);
	}

}
