/*
 * Chooses between the cart and a buy-now screen. Links lacking either "type" or "id" open
 * ShoppingCart, while links with both open BuyGoodsNow with those values in a bundle. When no user
 * is logged in, either target is passed to ConnectUtils.getSignInIntent and that result is
 * returned instead.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import oct.mama.activity.BuyGoodsNow;
import oct.mama.activity.ShoppingCart;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MmlmUri;

public class CartViewHandler implements IViewHandler {

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		
		if(uri == null){
			return null;
		}
		
		Intent intent = null;
		
		
		
		if(uri.getParams() == null || uri.getParams().size() == 0 
				|| !uri.getParams().containsKey("type") 
				|| !uri.getParams().containsKey("id")){
			
			MMContext mmContext = MMContext.context();
			intent = new Intent(context, ShoppingCart.class);
			if(mmContext.hasLogin()){
				return intent;
			}
			intent = ConnectUtils.getSignInIntent(context, intent, false);
			
		}else{
			String type = uri.getParams().get("type");
			String id= uri.getParams().get("id");
			String applyId= uri.getParams().get("applyID");

			// When both keys are present but either value is empty, the method returns null rather
			// than falling back to the cart.
			if(TextUtils.isEmpty(type) || TextUtils.isEmpty(id)){
				return null;
			}
			intent = new Intent(context, BuyGoodsNow.class);
			Bundle bundle = new Bundle();
			// A non-empty applyID overrides both values: type=product, id=5, applyID=9 yields type
			// "group_buy" and id 9. Integer.valueOf throws NumberFormatException on non-numeric
			// input.
			if (!TextUtils.isEmpty(applyId)) {
				bundle.putString("type", "group_buy");
				bundle.putInt("id", Integer.valueOf(applyId));
			} else {
				bundle.putString("type", type);
				bundle.putInt("id", Integer.valueOf(id));
			}
			intent.putExtras(bundle);
			boolean isLogin = MMContext.context().hasLogin();
			if(!isLogin){
				intent = ConnectUtils.getSignInIntent(context, intent, false);
			}
		}
		
		return intent;
	}

}
