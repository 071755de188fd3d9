/*
 * Opens CommonWebView on the GroupOwner "mobile" path, made absolute by
 * ConnectUtils.getUrlByRelativePath and passed as "url". A null URI or a false
 * ConnectUtils.isUnionOwner check on MMContext gives null instead.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.CommonWebView;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;

public class MemberManagerViewHandler implements IViewHandler {

    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        // The same guard is used by MemberMineVIewHandler and MemberPendingViewHandler; only the
        // path differs.
        if (mmlmUri == null || !ConnectUtils.isUnionOwner(MMContext.context())) {
            return null;
        }
        Intent intent = new Intent(context, CommonWebView.class);
        String url = ConnectUtils.getUrlByRelativePath("/index.php?m=Admin&c=GroupOwner&a=mobile");
        intent.putExtra("url", url);
        return intent;
    }
}
