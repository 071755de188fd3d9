/*
 * Contract for turning a parsed MmlmUri into an Intent, together with the parameter-key names the
 * handlers look up. Several implementations return null when the link lacks what they need.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.utils.MmlmUri;

public interface IViewHandler {
    public static final String PARAM_P = "p";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_ID = "id";
    public static final String PARAM_INVITECODE = "inviteCode";
    public static final String PARAM_USERID = "userID";
    public static final String PARAM_APPLYID = "applyID";
    Intent getIntent(MmlmUri mmlmUri, Context context);
}
