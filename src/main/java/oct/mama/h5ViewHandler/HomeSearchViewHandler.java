/*
 * Opens ShoppingMallProductActivity with the "p" parameter passed as the "keyword" extra. A null
 * URI, null parameters or no "p" key gives null.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import oct.mama.activity.ShoppingMallProductActivity;
import oct.mama.utils.MmlmUri;

public class HomeSearchViewHandler implements IViewHandler {
    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        Intent resultIntent = null;
        if(mmlmUri != null) {
            Map<String, String> params = mmlmUri.getParams();
            // containsKey alone decides, so a "p" key mapped to an empty or null value still
            // yields an intent carrying that keyword.
            if(params != null && params.size() > 0 && params.containsKey(PARAM_P)) {
                String keyword = params.get(PARAM_P);
                resultIntent = new Intent(context, ShoppingMallProductActivity.class);
                resultIntent.putExtra("keyword", keyword);
            }
        }
        return resultIntent;
    }
}
