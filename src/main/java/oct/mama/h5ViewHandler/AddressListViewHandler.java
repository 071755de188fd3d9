/*
 * Opens MyDeliverAddress for any link; the uri and its parameters are ignored, and no login check
 * is made.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.MyDeliverAddress;
import oct.mama.utils.MmlmUri;

public class AddressListViewHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {

		return new Intent(context, MyDeliverAddress.class);
	}

}
