/*
 * Builds a CommonWebView intent for a detail page chosen by the "type" parameter, with the "id"
 * parameter filled into the path. Missing parameters or an empty "id" give null. Type "1" targets
 * a groupon detail, "2" a product by bn, and anything else, including no type, a product by id.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.text.MessageFormat;
import java.util.Map;

import oct.mama.activity.CommonWebView;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;

public class ProductDetailViewHandler implements IViewHandler {
    /**
     * These are compared by equals against the raw "type" string, so "01" or " 1" fall to the
     * default branch.
     */
    private static final String TYPE_GROUPON = "1";
    private static final String TYPE_PRODUCT = "2";

    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        Intent intent;
        // getParams is called directly, so mmlmUri must be non-null.
        Map<String, String> params = mmlmUri.getParams();
        if (params == null || params.size() == 0 || TextUtils.isEmpty(params.get(PARAM_ID))) {
            return null;
        } else {
            String type = params.get(PARAM_TYPE);
            if(TYPE_GROUPON.equals(type)) {
                // Parsing first means a non-numeric id throws NumberFormatException.
                // String.valueOf then keeps MessageFormat from grouping the digits, so id 12345
                // stays "12345" rather than "12,345".
                Integer groupbuyId = Integer.valueOf(params.get(PARAM_ID));
                intent = new Intent(context, CommonWebView.class);
                String url = ConnectUtils.getUrlByRelativePath("/index.php?m=Groupon&c=Index&a=detail&groupon_id={0}");
                String urlTemp = MessageFormat.format(url, String.valueOf(groupbuyId));
                intent.putExtra("url", urlTemp);
            }else if(TYPE_PRODUCT.equals(type)) {
                intent = new Intent(context, CommonWebView.class);
                String url = ConnectUtils.getUrlByRelativePath("/index.php?m=Product&c=Index&a=detail&bn={0}");
                // The id is inserted unchanged as text; for example, id=AB12 with type=2 gives
                // "...&bn=AB12".
                String urlTemp = MessageFormat.format(url, params.get(PARAM_ID));
                intent.putExtra("url", urlTemp);
            }else {
                 intent = new Intent(context, CommonWebView.class);
                 String url = ConnectUtils.getUrlByRelativePath("/index.php?m=Product&c=Index&a=detail&id={0}");
                 String urlTemp = MessageFormat.format(url, String.valueOf(params.get(PARAM_ID)));
                 intent.putExtra("url", urlTemp);
            }
            return intent;
        }
    }
}
