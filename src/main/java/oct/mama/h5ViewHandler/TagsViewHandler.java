/*
 * Maps a uri's "id" parameter to the tag-classification screen's intent; a null uri, missing
 * parameters or an empty id gives null.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import oct.mama.activity.TagsClassifyActivity;
import oct.mama.utils.MmlmUri;

public class TagsViewHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		if(uri==null||uri.getParams()==null){
			return null;
		}
		
		String id = uri.getParams().get("id");
		if(TextUtils.isEmpty(id)){
			return null;
		}
		// The id is handed on as a string.
		return TagsClassifyActivity.getIntent(context, id);
	}

}
