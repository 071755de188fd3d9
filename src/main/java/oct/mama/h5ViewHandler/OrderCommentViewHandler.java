/*
 * Opens OrderAppraise with the "p" parameter as an int "order_id". Null comes back unless the URI,
 * its parameters and a positive numeric "p" are all present.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import oct.mama.activity.OrderAppraise;
import oct.mama.utils.MmlmUri;

public class OrderCommentViewHandler implements IViewHandler {

    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        if (mmlmUri != null) {
            Map<String, String> params = mmlmUri.getParams();
            if (params != null
                    && params.containsKey(PARAM_P)) {
                String orderIdStr = params.get(PARAM_P);
                if (orderIdStr != null && !"".equals(orderIdStr.trim())) {
                    // The value is trimmed before parsing, so " 15 " gives 15. "0" or "-3" fail
                    // the check below and return null, while non-numeric text makes
                    // Integer.parseInt throw NumberFormatException.
                    int orderIdInt = Integer.parseInt(orderIdStr.trim());
                    if(orderIdInt > 0) {
                        Intent intent = new Intent(context, OrderAppraise.class);
                        intent.putExtra("order_id", orderIdInt);
                        return intent;
                    }
                }
            }
        }
        return null;
    }
}
