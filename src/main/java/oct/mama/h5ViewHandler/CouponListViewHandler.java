/*
 * Opens MyCoupon on a tab index chosen from the "p" parameter. Returns null only when the uri
 * itself is null.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;

import oct.mama.activity.MyCoupon;
import oct.mama.utils.MmlmUri;

public class CouponListViewHandler implements IViewHandler {

	public static final String PENDING = "pending";
	public static final String UNUSE = "unuse";
	public static final String USED = "used";
	public static final String EXPIRED = "expired";
	
	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		Intent intent = null;
		if(uri == null){
			return intent;
		}
		
		
		intent = new Intent(context, MyCoupon.class);
		//默认展示 pending 页面
		int index = 0;
		Map<String,String> params = uri.getParams();
		
		if(params != null){
			String temp = params.get("p");
			if(!TextUtils.isEmpty(temp)){
				// Matching is case-insensitive: p=EXPIRED lowers to "expired" and gives index 3.
				// An absent, empty or unknown value keeps index 0, the pending tab.
				switch(temp.toLowerCase()){
				case PENDING:
					index = 0;
					break;
				case UNUSE:
					index = 1;
					break;
				case USED:
					index = 2;
					break;
				case EXPIRED:
					index = 3;
					break;
					default:
						index = 0;
						break;
				}
			}
		}
		// The extra is always set, so the target gets a value from 0 to 3 even when there is no p.
		intent.putExtra("counpon_type", index);
		
		return intent;
	}
}
