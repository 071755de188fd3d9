/*
 * Opens the intent built by TagRecommendGoodsActivity.getIntent for the "tag" parameter. A null
 * URI, null parameters or an empty tag give null. The key is the literal "tag" rather than an
 * IViewHandler constant.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import oct.mama.activity.TagRecommendGoodsActivity;
import oct.mama.utils.MmlmUri;

public class ProductViewHandler implements IViewHandler {

    @Override
    public Intent getIntent(MmlmUri mmlmUri, Context context) {
        if (mmlmUri == null
                || mmlmUri.getParams() == null) {
            return null;
        }
        String selectedTagId = mmlmUri.getParams().get("tag");
        if (TextUtils.isEmpty(selectedTagId)) {
            return null;
        }
        return TagRecommendGoodsActivity.getIntent(context, selectedTagId);
    }
}
