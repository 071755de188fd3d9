/*
 * Extends the generic result handler for sign-in responses, passing the model class and context
 * up, and leaves both the success and failure callbacks empty.
 */
package oct.mama.connect;

import android.content.Context;

import oct.mama.apiResult.GenericResult;

public class LoginResultResponseHandler extends GenericResultResponseHandler {

    public LoginResultResponseHandler(Class resultModelClass,Context context){
        super(resultModelClass,context);
    }

    @Override
    public void onSuccess(GenericResult result) {

    }

    @Override
    public void onFailure(GenericResult result) {

    }

}
