/*
 * Opens the guest personal page for a positive "uid" parameter. Otherwise it opens MainActivity
 * with "select_page" set to 4, replaced by the ConnectUtils.getSignInIntent result when MMContext
 * reports no login.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.MainActivity;
import oct.mama.activity.PersonalPageGuestActivity;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;

public class ProfileViewHandler implements IViewHandler {
    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        Intent intent;
        // mmlmUri must be non-null, since getParams is called on it directly.
        if (mmlmUri.getParams() != null
                && mmlmUri.getParams().get("uid") != null) {
            int userid = Integer.valueOf(mmlmUri.getParams().get("uid"));
            // A zero or negative uid falls through to the MainActivity branch, and a non-numeric
            // uid throws NumberFormatException. The guest branch returns without any login check.
            if(userid>0){
                intent = PersonalPageGuestActivity.getIntent(context, userid);
                return  intent;
            }
        }
        intent = new Intent(context, MainActivity.class);
        intent.putExtra("select_page",
                4);
        MMContext mmContext = MMContext.context();
        if (!mmContext.hasLogin()) {
            intent = ConnectUtils.getSignInIntent(context, intent, false);
        }
        return intent;
    }
}
