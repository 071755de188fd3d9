/*
 * Returns a MyData intent with no extras; the URI is ignored, so a null URI still yields an
 * intent.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.MyData;
import oct.mama.utils.MmlmUri;

public class PersonalViewHandler implements IViewHandler {

    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        return new Intent(context, MyData.class);
    }
}
