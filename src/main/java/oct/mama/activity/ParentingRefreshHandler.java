/*
 * Handles replies to the load-more requests that Parenting.update sends, applying the same success
 * steps as loadFirst's inline handler to the activity's fields and views. Failures, including a
 * reply with a non-zero code, also tell the auto-load list that the load failed, and every reply
 * ends by hiding the activity's loading dialog.
 */
package oct.mama.activity;

import android.content.Context;

import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.GuidePageResult;
import oct.mama.connect.GenericResultResponseHandler;

class ParentingRefreshHandler extends GenericResultResponseHandler<GuidePageResult>{
    /**
     * Activity whose page counter, tag header and list this handler updates; it is set at
     * construction, before the activity's views exist.
     */
    final Parenting parenting;
    ParentingRefreshHandler(Parenting parenting,Class resultType,Context context,boolean showDialog){
        super(resultType,context,showDialog);
        this.parenting = parenting;
    }

    @Override
    public void onSuccess(GuidePageResult result) {
        if (result.getCode() == 0) {

            parenting.updateDataHeadView(result.getTagList());

            if(result.getCategories()!=null){
                parenting.updateDataParentingList(result.getCategories());
                if (result.getCategories().size() == 10 && result.isHasNext() != 0) {
                    parenting.mCurPage += 1;
                }
            }

            if (result.isHasNext() > 0) {
                parenting.mListParenting.onSuccess(true);
            } else {
                parenting.mListParenting.onSuccess(false);
            }
        } else {
            // A non-zero code goes through this class's onFailure, so the list's onFailure
            // is called as well.
            onFailure(result);
        }
    }

    @Override
    public void onFailure(GenericResult errorResult) {
        super.onFailure(errorResult);
        parenting.mListParenting.onFailure();
    }

    @Override
    protected void afterCallback() {
        super.afterCallback();
        parenting.hideLoadingDialog();
    }
}
