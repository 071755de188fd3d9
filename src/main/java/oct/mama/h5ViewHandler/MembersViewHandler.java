/*
 * Returns a MyUnionFriend intent with no extras; the URI is ignored, so even a null URI yields an
 * intent.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.MyUnionFriend;
import oct.mama.utils.MmlmUri;

public class MembersViewHandler implements IViewHandler {

    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        return new Intent(context, MyUnionFriend.class);
    }
}
