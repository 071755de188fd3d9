/*
 * Opens CommonWebView on the GroupOwner "requestlistMobile" path, made absolute by
 * ConnectUtils.getUrlByRelativePath and passed as "url". It returns null for a null URI or when
 * ConnectUtils.isUnionOwner is false for MMContext.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.CommonWebView;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;

public class MemberPendingViewHandler implements IViewHandler {

    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        // The URI only needs to be non-null; none of its parameters matter.
        if (mmlmUri == null || !ConnectUtils.isUnionOwner(MMContext.context())) {
            return null;
        }
        Intent intent = new Intent(context, CommonWebView.class);
        String url = ConnectUtils.getUrlByRelativePath("/index.php?m=Admin&c=GroupOwner&a=requestlistMobile");
        intent.putExtra("url", url);
        return intent;
    }
}
