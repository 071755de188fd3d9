/*
 * Returns a MainActivity intent with "select_page" set to 0, the same extra MallViewHandler sets
 * to 2 and ProfileViewHandler sets to 4. The URI is not read, so null works.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.MainActivity;
import oct.mama.utils.MmlmUri;

public class HomeViewHandler implements IViewHandler {
    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("select_page",
                0);
        return intent;
    }
}
