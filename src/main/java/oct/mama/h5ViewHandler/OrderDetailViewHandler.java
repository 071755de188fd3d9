/*
 * Maps the "p" parameter to an order screen. An empty value opens the MyOrder list; a filled value
 * opens OrderDetail with it as the Integer "order_id". A missing key or null URI gives null.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import oct.mama.activity.MyOrder;
import oct.mama.activity.OrderDetail;
import oct.mama.utils.MmlmUri;

public class OrderDetailViewHandler implements IViewHandler {

    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        Intent intent = null;
        if (mmlmUri != null
                && mmlmUri.getParams() != null
                && mmlmUri.getParams().containsKey(PARAM_P)) {
            String pValue = mmlmUri.getParams().get(PARAM_P);
            if (TextUtils.isEmpty(pValue)) {
                intent = new Intent(context, MyOrder.class);
            } else {
                intent = new Intent(context, OrderDetail.class);
                // Integer.valueOf throws NumberFormatException for text such as "abc", so a
                // non-empty "p" must be a decimal integer.
                Integer orderId = Integer.valueOf(pValue);
                intent.putExtra("order_id", orderId);
            }
        }
        return intent;
    }
}
