/*
 * Resolves a link into an intent for the SearchUnion screen, returning null only for a null URI.
 * Without a login in MMContext, the target intent is handed to ConnectUtils.getSignInIntent and
 * that result is returned.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.SearchUnion;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;

public class GroupSearchViewHandler implements IViewHandler {

    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        if(mmlmUri == null) {
            return null;
        }else {
            MMContext globalVariable = MMContext.context();
            // Parameters are ignored; any non-null URI leads here.
            Intent intent_after_auth = new Intent(context, SearchUnion.class);
            if(!globalVariable.hasLogin()) {
                intent_after_auth = ConnectUtils.getSignInIntent(context, intent_after_auth, false);
            }
            return intent_after_auth;
        }
    }
}
