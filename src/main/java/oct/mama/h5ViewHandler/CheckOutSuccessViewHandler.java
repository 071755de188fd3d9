/*
 * Opens CheckOutOrderSuccess for the order number in the "p" parameter. Returns null when the uri,
 * its parameters or that value are missing or empty.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import oct.mama.activity.CheckOutOrderSuccess;
import oct.mama.utils.MmlmUri;

public class CheckOutSuccessViewHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {

		if(uri == null || uri.getParams() == null){
			return null;
		}
		
		String tid = uri.getParams().get("p");
		if(TextUtils.isEmpty(tid)){
			return null;
		}
		
		Intent intent = new Intent(context, CheckOutOrderSuccess.class);
		// The value is passed as the raw string, so no numeric parsing can fail here.
		intent.putExtra(CheckOutOrderSuccess.ORDER_NUMBER, tid);
		return intent;
	}

}
