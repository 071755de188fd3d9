/*
 * Chooses between two screens from the link. An "inviteCode" opens ViewInviteActivity; otherwise
 * the "p" value opens UnionDetails as "UnionId". Null is returned for a null URI, for null
 * parameters, or when both values are empty.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import oct.mama.activity.UnionDetails;
import oct.mama.activity.ViewInviteActivity;
import oct.mama.utils.MmlmUri;

public class JoinGroupViewHandler implements IViewHandler {
    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        Intent intent = null;
        if (mmlmUri != null && mmlmUri.getParams() != null) {
            String unionId = mmlmUri.getParams().get(PARAM_P);
            String inviteCode = mmlmUri.getParams().get(PARAM_INVITECODE);
            if(TextUtils.isEmpty(unionId) && TextUtils.isEmpty(inviteCode)) {
                return null;
            }else {
                // The invite code wins when both are present, so p=5 with inviteCode=abc opens
                // ViewInviteActivity and the 5 is dropped.
                if(!TextUtils.isEmpty(inviteCode)) {
                    intent = new Intent(context, ViewInviteActivity.class);
                    intent.putExtra("invite_code", inviteCode);
                }else {
                    intent = new Intent(context, UnionDetails.class);
                    intent.putExtra("UnionId", unionId);
                }
                return intent;
            }
        } else {
            return null;
        }
    }

}
