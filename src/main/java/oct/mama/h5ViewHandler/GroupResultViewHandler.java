/*
 * Resolves a link into an intent for the UnionInviteFriend screen, returning null only for a null
 * URI. When MMContext reports no login, the target intent is passed to
 * ConnectUtils.getSignInIntent and that result is returned instead.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.UnionInviteFriend;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;

public class GroupResultViewHandler implements IViewHandler {

    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        if(mmlmUri == null) {
            return null;
        }else {
            MMContext globalVariable = MMContext.context();
            Intent intent_after_auth = new Intent(context, UnionInviteFriend.class);
            if(!globalVariable.hasLogin()) {
                // The URI's parameters are never read; only a non-null URI is required.
                intent_after_auth = ConnectUtils.getSignInIntent(context, intent_after_auth, false);
            }
            return intent_after_auth;
        }
    }
}
