/*
 * Chooses a message screen. With no parameters, MessageCenter opens; with "p" equal to "remind" in
 * any letter case, SystemMessage opens; any other parameters give null.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import oct.mama.activity.MessageCenter;
import oct.mama.activity.SystemMessage;
import oct.mama.utils.MmlmUri;

public class MessageCenterViewHandler implements IViewHandler {

    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        // mmlmUri must be non-null here, since getParams is called on it directly.
        Map<String, String> params = mmlmUri.getParams();
        if (params != null && !params.isEmpty()) {
            String type = params.get(PARAM_P);
            if ("remind".equalsIgnoreCase(type)) {
                return new Intent(context, SystemMessage.class);
            }
            // {p=REMIND} gives SystemMessage, but {type=x} or {p=all} reaches this null.
            return  null;
        } else {
            return new Intent(context, MessageCenter.class);
        }
    }
}
