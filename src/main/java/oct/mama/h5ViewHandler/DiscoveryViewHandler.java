/*
 * Opens MainActivity with select_page 1 for any link, whereas EvaluateListHandler and
 * FeedViewHandler send 0.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.MainActivity;
import oct.mama.utils.MmlmUri;

public class DiscoveryViewHandler  implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("select_page", 1);
		return intent;
	}

}
