/*
 * Opens SendValidationCode with the extra REQUESTCODE set to 1 for any link; the uri is not read.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.SendValidationCode;
import oct.mama.utils.MmlmUri;

public class ForgetPasswordViewHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {

		Intent intent = new Intent(context, SendValidationCode.class);
		intent.putExtra("REQUESTCODE", 1);
		return intent;
	}

}
