/*
 * Ignores the link entirely and returns an Intent for the MyPost activity with MyPost.MY_POST as
 * its "type" extra, so a null uri is fine.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.MyPost;
import oct.mama.utils.MmlmUri;

/**
 * 动态Feed-我的主题页面处理器
 * @see oct.mama.h5ViewHandler.IViewHandler
 */
public class UnionFeedMyPostHandler implements IViewHandler {
	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		Intent intent = new Intent(context, MyPost.class);
		intent.putExtra("type", MyPost.MY_POST);
		return intent;
	}
}
