/*
 * Response handler for a news-feed request: after the base handler runs, a zero result code passes
 * the result's remind info to the adapter through setNewFeedModel, and any other code leaves the
 * adapter untouched.
 */
package oct.mama.adapter;

import android.content.Context;

import oct.mama.apiResult.UnionDynamicNewsFeedResult;
import oct.mama.connect.GenericResultResponseHandler;

    class UnionDynamicListAdapter$2 extends GenericResultResponseHandler<UnionDynamicNewsFeedResult> {
        final UnionDynamicListAdapter adapter;

        /**
         * showMsgBox and retryCode go straight to the base handler.
         */
        UnionDynamicListAdapter$2(UnionDynamicListAdapter adapter, Class modelClass, Context context, boolean showMsgBox, int retryCode) {
            super(modelClass, context, showMsgBox, retryCode);
            this.adapter = adapter;
        }

        public void onSuccess(UnionDynamicNewsFeedResult result) {
            super.onSuccess(result);
            if (result.getCode() == 0) {
                this.adapter.setNewFeedModel(result.getRemindInfo());
            }
        }
    }
