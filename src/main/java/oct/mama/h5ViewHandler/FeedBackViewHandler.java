/*
 * Opens FeedBackActivity for any link, without reading the uri or checking login.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.FeedBackActivity;
import oct.mama.utils.MmlmUri;

public class FeedBackViewHandler  implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		return new Intent(context, FeedBackActivity.class);
	}

}
