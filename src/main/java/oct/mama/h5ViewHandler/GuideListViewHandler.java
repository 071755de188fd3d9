/*
 * Turns a link into an intent for the Parenting activity, returning null only when the URI itself
 * is null.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import oct.mama.activity.Parenting;
import oct.mama.utils.MmlmUri;

public class GuideListViewHandler implements IViewHandler {
    public static final String GUIDE_LIST_VOTE = "vote";
    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        if (mmlmUri == null) {
            return null;
        } else {
            Intent intent = null;
            Map<String, String> params = mmlmUri.getParams();
            if (params != null) {
                // The "p" value is read but every request opens the guide list
                String p = params.get(PARAM_P);
            }
            // Created outside the params check, so a URI with null or empty parameters still opens
            // Parenting.
            intent = new Intent(context, Parenting.class);
            return intent;
        }
    }

}
