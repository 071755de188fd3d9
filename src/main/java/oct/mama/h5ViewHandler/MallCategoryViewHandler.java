/*
 * Returns a plain ShoppingMallProductActivity intent with no extras; the URI is never read, so
 * null is accepted.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.ShoppingMallProductActivity;
import oct.mama.utils.MmlmUri;

public class MallCategoryViewHandler implements IViewHandler {

    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        return new Intent(context, ShoppingMallProductActivity.class);
    }
}
