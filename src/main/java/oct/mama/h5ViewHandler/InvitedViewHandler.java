/*
 * Builds a ViewInviteActivity intent from the "inviteCode" and "userID" parameters. Null is
 * returned for a null URI, for null parameters, or when both values are empty.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import oct.mama.activity.ViewInviteActivity;
import oct.mama.utils.MmlmUri;

public class InvitedViewHandler implements IViewHandler {
    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        Intent resultIntent = null;
        if (mmlmUri != null
                && mmlmUri.getParams() != null) {
                // Passes when at least one value is non-empty. Each non-empty value becomes its
                // own extra, so userID=7 alone gives only "user_id" = "7" and no "invite_code".
                if(!(TextUtils.isEmpty(mmlmUri.getParams().get(PARAM_INVITECODE)) && TextUtils.isEmpty(mmlmUri.getParams().get(PARAM_USERID)))) {
                    String invitecode = mmlmUri.getParams().get(PARAM_INVITECODE);
                    String userid = mmlmUri.getParams().get(PARAM_USERID);
                    resultIntent = new Intent(context, ViewInviteActivity.class);
                    if(!TextUtils.isEmpty(invitecode)) {
                        resultIntent.putExtra("invite_code", invitecode);
                    }
                    if(!TextUtils.isEmpty(userid)) {
                        resultIntent.putExtra("user_id", userid);
                    }
                }
        }
        return resultIntent;
    }
}
