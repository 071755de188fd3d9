/*
 * Response handler for a follow request on one user. Success sends the prepared intent over
 * mBroadcastManager. A non-zero code, like a failure, sets every item by that user back to not
 * followed and redraws the list. afterCallback re-enables the follow button.
 */
package oct.mama.adapter;

import android.content.Context;
import android.content.Intent;

import oct.mama.apiResult.FollowResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;

class UnionDynamicListAdapter$ItemViewHolder$3 extends GenericResultResponseHandler<FollowResult> {
    final UnionDynamicListAdapter$ItemViewHolder holder;
    final Intent intent;
    final int uid;

    UnionDynamicListAdapter$ItemViewHolder$3(UnionDynamicListAdapter$ItemViewHolder holder, Class modelClass, Context context, boolean showMsgBox, Intent intent, int i) {
        super(modelClass, context, showMsgBox);
        this.holder = holder;
        this.intent = intent;
        this.uid = i;
    }

    public void onSuccess(FollowResult result) {
        super.onSuccess(result);
        if (result.getCode() == 0) {
            this.holder.adapter.mBroadcastManager.sendBroadcast(this.intent);
        } else {
            // A non-zero code is routed through onFailure, so the same rollback runs as for a
            // failed request.
            onFailure(result);
        }
    }

    public void onFailure(GenericResult result) {
        super.onFailure(result);
        // Every item whose user id matches is reset, because the same user can author several
        // items in the list.
        for (int i = 0; i < this.holder.adapter.mItemModels.size(); i++) {
            if (this.uid == this.holder.adapter.getItem(i).getUserId()) {
                this.holder.adapter.getItem(i).setFollowed(false);
            }
        }
        this.holder.adapter.notifyDataSetChanged();
    }

    protected void afterCallback() {
        super.afterCallback();
        // Re-enables the follow button once the request has ended.
        this.holder.followButton.setEnabled(true);
    }
}
