/*
 * Turns any link routed here into an explicit intent for the MyInvitation activity.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import oct.mama.activity.MyInvitation;
import oct.mama.utils.MmlmUri;

/**
 * 跳转到我的邀约列表处理器
 */
public class MyInviteViewHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		// The uri is never read, so the intent carries no extras.
		return new Intent(context, MyInvitation.class);
	}
	
}
