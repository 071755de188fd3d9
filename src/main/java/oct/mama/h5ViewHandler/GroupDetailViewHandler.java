/*
 * Opens UnionDetails for the union id in "p". Returns null when the uri or its parameters are
 * missing, or when p is missing or blank.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import oct.mama.activity.UnionDetails;
import oct.mama.utils.MmlmUri;

public class GroupDetailViewHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		Intent intent = null;
		String unionId = null;
		Map<String, String> params = null;
		if (uri != null && (params = uri.getParams()) != null
				&& params.containsKey("p")
				&& (unionId = params.get("p")) != null
				&& !"".equals(unionId.trim())) {
			intent = new Intent(context, UnionDetails.class);
			// The blank check trims, but the untrimmed text is what gets passed: p=" 12 " passes
			// the check and UnionId is " 12 ".
			intent.putExtra("UnionId", unionId);
			return intent;
		}
		return null;
	}

}
