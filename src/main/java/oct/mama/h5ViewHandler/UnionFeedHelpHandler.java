/*
 * Resolves links routed to this handler into an explicit intent that opens the
 * UnionDynamicHelpCenter activity.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.UnionDynamicHelpCenter;
import oct.mama.utils.MmlmUri;

/**
 * 动态Feed-组织号帮助页面处理器
 * @see oct.mama.h5ViewHandler.IViewHandler
 */
public class UnionFeedHelpHandler implements IViewHandler {
	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		// Query parameters on the uri are ignored, and the intent gets no extras or flags.
		return new Intent(context, UnionDynamicHelpCenter.class);
	}
}
