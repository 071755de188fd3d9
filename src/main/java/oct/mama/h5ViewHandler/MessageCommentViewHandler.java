/*
 * Opens UnionDynamicFeedMessage with "type" set to "comment_article". When MMContext reports no
 * login, the intent returned by ConnectUtils.getSignInIntent is used instead. The URI is never
 * read.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.UnionDynamicFeedMessage;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;

public class MessageCommentViewHandler implements IViewHandler{

	@Override
	public Intent getIntent(MmlmUri mmlmUri, Context context) {
       Intent intent=new Intent(context,UnionDynamicFeedMessage.class);
        intent.putExtra("type","comment_article");
        if (!MMContext.context().hasLogin()) {
            intent = ConnectUtils.getSignInIntent(context, intent, false);
        }
		return intent;
	}

}
