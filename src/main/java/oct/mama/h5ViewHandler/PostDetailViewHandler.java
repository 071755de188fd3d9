/*
 * Opens CommonWebView on the foundation article detail path, with "p" as the aid, made absolute by
 * ConnectUtils. A null URI, null parameters or an empty "p" give null. A user without a login gets
 * the ConnectUtils.getSignInIntent result instead.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.text.MessageFormat;

import oct.mama.activity.CommonWebView;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;

public class PostDetailViewHandler implements IViewHandler {

    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        if (mmlmUri == null
                || mmlmUri.getParams() == null) {
            return null;
        }
        String articleId = mmlmUri.getParams().get(PARAM_P);
        if (TextUtils.isEmpty(articleId)) {
            return null;
        }
        // p=88 gives "...a=detail&aid=88"; the String is inserted as is, without number
        // formatting.
        String url = MessageFormat.format("/index.php?m=foundation&c=article&a=detail&aid={0}", articleId);
        Intent intent = new Intent(context, CommonWebView.class);
        intent.putExtra("url", ConnectUtils.getUrlByRelativePath(url));

        MMContext mmContext = MMContext.context();
        // The login check comes after the url extra is set, so the intent handed to
        // getSignInIntent already holds its url.
        if (!mmContext.hasLogin()) {
            intent = ConnectUtils.getSignInIntent(context, intent, false);
        }
        return intent;
    }
}
