/*
 * Maps any link to a plain GroupOnListActivity intent; the URI is never read, so a null URI is
 * accepted too.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.GroupOnListActivity;
import oct.mama.utils.MmlmUri;

public class GrouponListViewHandler implements IViewHandler {

    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        return new Intent(context, GroupOnListActivity.class);
    }
}
