/*
 * Opens MyOrder with an int "type" extra derived from the status name in the "p" parameter. A null
 * URI gives null, while missing or unrecognized names fall back to 0.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import oct.mama.activity.MyOrder;
import oct.mama.utils.MmlmUri;

public class OrderListViewHandler implements IViewHandler {

    /**
     * The TYPE_ constants are the lowercase "p" values matched in getIntent. In declaration order
     * they map to types 0 through 5.
     */
    public static final String TYPE_ALL = "all";
    public static final String TYPE_UNPAID = "unpaid";
    public static final String TYPE_DELIVER_PENDING = "deliver_pending";
    public static final String TYPE_DELIVER_DELIVERING = "deliver_delivering";
    public static final String TYPE_DELIVER_DELIVERED = "deliver_delivered";
    public static final String TYPE_REFUND = "refund";
    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        if (mmlmUri == null) {
            return null;
        } else {
            // Stays 0 when the parameters are null, empty or lack "p", so a bare link opens the
            // same type as "all".
            int orderType = 0;
            Map<String, String> params = mmlmUri.getParams();
            if(params != null && params.size() != 0 && params.containsKey(PARAM_P)) {
                String p = params.get(PARAM_P);
                // Null is turned into "" before switching, because switching on a null String
                // throws. Lowercasing makes "Unpaid" match TYPE_UNPAID and give 1, and "Refund"
                // give 5; an unknown value such as "shipped" lands in default and gives 0.
                switch (p == null ? "" : p.toLowerCase()) {
                    case TYPE_ALL:
                        orderType = 0;
                        break;
                    case TYPE_UNPAID:
                        orderType = 1;
                        break;
                    case TYPE_DELIVER_PENDING:
                        orderType = 2;
                        break;
                    case TYPE_DELIVER_DELIVERING:
                        orderType = 3;
                        break;
                    case TYPE_DELIVER_DELIVERED:
                        orderType = 4;
                        break;
                    case TYPE_REFUND:
                        orderType = 5;
                        break;
                    default:
                        orderType = 0;
                        break;
                }
            }
            Intent orderListIntent = new Intent(context, MyOrder.class);
            orderListIntent.putExtra("type", orderType);
            return orderListIntent;
        }
    }
}
