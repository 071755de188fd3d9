/*
 * Opens UnionDynamicFeedMessage for any link; the uri is ignored and no login check is made.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.UnionDynamicFeedMessage;
import oct.mama.utils.MmlmUri;

public class FeedMessageHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		return new Intent(context, UnionDynamicFeedMessage.class);
	}
}
