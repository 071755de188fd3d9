/*
 * Answers each routed link with an explicit intent for the UnionDynamicFeedMessage activity.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.UnionDynamicFeedMessage;
import oct.mama.utils.MmlmUri;

/**
 * 动态Feed-未读消息页面处理器
 * @see oct.mama.h5ViewHandler.IViewHandler
 */
public class UnionFeedMessageHandler implements IViewHandler {
	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		// The context only anchors the target class, and the uri adds no data to the intent.
		return new Intent(context, UnionDynamicFeedMessage.class);
	}
}
