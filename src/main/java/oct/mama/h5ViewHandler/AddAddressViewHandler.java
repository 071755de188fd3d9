/*
 * Turns a link into an intent for the address editor. With no "p" parameter it opens an empty
 * form. Otherwise it looks the address up by that id and, if a result has already been stored,
 * prefills the form from it.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import android.text.TextUtils;
import com.loopj.android.http.RequestParams;

import oct.mama.activity.AddDeliverAddress;
import oct.mama.api.ApiSyncInvoker;
import oct.mama.apiInterface.IAddressApi;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.AddressModel;
import oct.mama.utils.MmlmUri;

public class AddAddressViewHandler implements IViewHandler {

	/**
	 * This is a field, not a local, because the anonymous handler below cannot assign to an
	 * enclosing local variable.
	 */
	AddressModel address = null;

	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		String addrId = uri.getParams().get("p");
		Intent intent = null;
		if(TextUtils.isEmpty(addrId)){
			intent = new Intent(context, AddDeliverAddress.class);
		}else{
        	IAddressApi addressApi = ApiSyncInvoker.getInvoker(IAddressApi.class);
        	RequestParams params = new RequestParams();
        	params.add("addrId", addrId);
        	addressApi.viewAddress(context, params,new GenericResultResponseHandler<AddressModel>(AddressModel.class,context){
				@Override
				public void onSuccess(AddressModel result) {
					// A non-zero code or a non-positive id leaves address untouched.
					if (result.getCode() != 0) { return; }
					if(result.getId() > 0){
						address = result;
					}
				}
        	});
    		intent = new Intent(context, AddDeliverAddress.class);
    		// Extras are copied only if onSuccess has already run, which requires viewAddress to
    		// invoke its handler before returning.
    		if(address != null){
    			intent.putExtra("addrId", address.getId());
			    intent.putExtra("mobile", address.getContactMobile());
			    intent.putExtra("province", address.getProvince());
			    intent.putExtra("city", address.getCity());
			    intent.putExtra("district", address.getDistrict());
			    intent.putExtra("description", address.getDescription());
			    intent.putExtra("name", address.getContactName());
			}
		}
		return intent;
	}

}
