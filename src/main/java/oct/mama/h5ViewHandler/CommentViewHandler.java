/*
 * Builds an intent for UserComment from the required "type" and "id" parameters and an optional
 * "reply" flag. Returns null when either required value is missing or the id is not positive.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;

import oct.mama.activity.UserComment;
import oct.mama.utils.MmlmUri;

public class CommentViewHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		Intent intent = null;
		Map<String, String> params = uri.getParams();
		if (params == null || params.size() == 0 || TextUtils.isEmpty(params.get("type")) 
				|| TextUtils.isEmpty(params.get("id"))) {
			return null;
		}
		// This local holds the type text, sent as entity_type. Integer.valueOf on the next line
		// throws on a non-numeric id.
		String id = params.get("type");
		int entityId = Integer.valueOf(params.get("id"));
		if (entityId <= 0){
			return null;
		}
		intent = new Intent(context, UserComment.class);
		intent.putExtra("entity_id", entityId);
		intent.putExtra("entity_type", id);
        String have = params.get("reply");
        // Only reply=0 adds have_child_comment=false; any other value adds nothing.
        if(!TextUtils.isEmpty(have) && have.equals("0")){
            intent.putExtra("have_child_comment", false);
        }
		return intent;
	}

}
