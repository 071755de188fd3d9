/*
 * Sends any link to MainActivity with select_page 0, the same intent FeedViewHandler builds.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.MainActivity;
import oct.mama.utils.MmlmUri;

public class EvaluateListHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {

		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("select_page", 0);
		return intent;
	}

}
