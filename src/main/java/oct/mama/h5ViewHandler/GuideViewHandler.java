/*
 * Builds a CommonWebView intent whose "url" extra is the absolute form of a relative product path
 * carrying the "p" value as the cat argument. Null is returned when the URI, its parameters or a
 * non-empty "p" are missing.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.text.MessageFormat;

import oct.mama.activity.CommonWebView;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;

public class GuideViewHandler implements IViewHandler {

    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        Intent intent = null;
        if (mmlmUri != null
                && mmlmUri.getParams() != null
                && mmlmUri.getParams().containsKey(PARAM_P)) {
            String pValue = mmlmUri.getParams().get(PARAM_P);
            if (!TextUtils.isEmpty(pValue)) {
                intent = new Intent(context, CommonWebView.class);
                // MessageFormat inserts the String as given, so p=12 gives "...&a=index&cat=12"
                // before ConnectUtils.getUrlByRelativePath turns it into the url extra.
                String resultUrl = MessageFormat.format("/index.php?m=Product&c=Index&a=index&cat={0}", pValue);
                String url = ConnectUtils.getUrlByRelativePath(resultUrl);
                intent.putExtra("url", url);
            }
        }
        return intent;
    }
}
