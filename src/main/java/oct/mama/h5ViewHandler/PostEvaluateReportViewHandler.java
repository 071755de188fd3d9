/*
 * Opens CommonEditor in CommonEditor.POST_EVALUATE_REPORT mode, with the "p" parameter as the
 * Integer "evaluate_request_id". Null is returned for a null URI, null parameters or an empty "p".
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import oct.mama.activity.CommonEditor;
import oct.mama.utils.MmlmUri;

public class PostEvaluateReportViewHandler implements IViewHandler {
    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        if(mmlmUri != null
                && mmlmUri.getParams() != null ) {
            String orderId = mmlmUri.getParams().get(PARAM_P);
            if(!TextUtils.isEmpty(orderId)){
                Intent goEvaluate = new Intent(context, CommonEditor.class);
                goEvaluate.putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_EVALUATE_REPORT);
                // Integer.valueOf throws NumberFormatException on a non-numeric "p" such as "x1",
                // so only decimal integers get through.
                goEvaluate.putExtra("evaluate_request_id", Integer.valueOf(orderId));
                return goEvaluate;
            }
        }
        return null;
    }
}
