/*
 * Builds an intent for the union feed detail screen, keyed either by "id" or by the pair
 * "entity_type" and "entity_id"; null comes back when neither form is fully present.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import oct.mama.activity.UnionDynamicDetails;
import oct.mama.utils.MmlmUri;

public class UnionFeedDetailHandler implements IViewHandler {
	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		if (uri==null)
			return null;
		
		Intent intent = new Intent(context, UnionDynamicDetails.class);
		
		String id = "";
		String entity_type = "";
		String entity_id = "";
		
		if (uri.getParams()!=null){
			id=uri.getParams().get("id");
			entity_type=uri.getParams().get("entity_type");
			entity_id=uri.getParams().get("entity_id");
		}
		
		// A non-empty "id" wins over the entity pair; otherwise both entity values must be
		// non-empty, so entity_type set with entity_id missing ends in null.
		if (!TextUtils.isEmpty(id)){
			intent.putExtra("id", id);
		}else if ((!TextUtils.isEmpty(entity_type))&&(!TextUtils.isEmpty(entity_id))){
			intent.putExtra("entity_type", entity_type);
			intent.putExtra("entity_id", Integer.valueOf(entity_id));
		}else{
			intent = null;
		}
		
		return intent;
	}

}
