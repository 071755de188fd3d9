/*
 * Turns a uri's "url" parameter into an intent that opens the common web view with that address;
 * null comes back when the parameter is missing or empty.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import oct.mama.activity.CommonWebView;
import oct.mama.utils.MmlmUri;

public class ProxyViewHandler implements IViewHandler {
	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		Intent intent= null;
		
		if(uri.getParams()!=null&&uri.getParams().containsKey("url")){
		
			String url = uri.getParams().get("url");
			
			if(!TextUtils.isEmpty(url)){
				intent = new Intent(context,CommonWebView.class);
				intent.putExtra("url", url);
			}
		}
		
		return intent;
	}

}
