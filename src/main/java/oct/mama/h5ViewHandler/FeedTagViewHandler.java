/*
 * Opens FeedTagListActivity with the "tag" parameter as tag_name, or returns null when the uri has
 * no parameter map. A missing tag still opens the screen, with a null extra.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.FeedTagListActivity;
import oct.mama.utils.MmlmUri;

public class FeedTagViewHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		Intent intent = null;
		
		if(uri.getParams() != null){
			intent = new Intent(context, FeedTagListActivity.class);
			String tagName = uri.getParams().get("tag");
			intent.putExtra("tag_name", tagName);
		}

		return intent;
	}
}
