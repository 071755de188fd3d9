/*
 * Builds the intent for links routed here, and it always targets the UnionDynamicFeedMessageCenter
 * activity.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.UnionDynamicFeedMessageCenter;
import oct.mama.utils.MmlmUri;

/**
 * 动态Feed-消息中心页面处理器
 * @see oct.mama.h5ViewHandler.IViewHandler
 */
public class UnionFeedMessageCenterHandler implements IViewHandler {
	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		// Nothing from the uri is copied in, so every call yields an equivalent intent with no
		// extras.
		return new Intent(context, UnionDynamicFeedMessageCenter.class);
	}
}
