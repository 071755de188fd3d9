/*
 * Click listener tied to one comment that sends a delete request for that comment's id through the
 * adapter's mCommentApi.
 */
package oct.mama.adapter;

import android.view.View;

import com.loopj.android.http.RequestParams;

import oct.mama.apiResult.GenericResult;
import oct.mama.model.UnionDynamicCommentModel;

class UnionDynamicListAdapter$ItemViewHolder$1 implements View.OnClickListener {
    final UnionDynamicListAdapter$ItemViewHolder holder;
    final UnionDynamicCommentModel commentModel;

    UnionDynamicListAdapter$ItemViewHolder$1(UnionDynamicListAdapter$ItemViewHolder holder, UnionDynamicCommentModel unionDynamicCommentModel) {
        this.holder = holder;
        this.commentModel = unionDynamicCommentModel;
    }

    public void onClick(View view) {
        // The view stays disabled until the response handler re-enables it in afterCallback, so
        // repeated taps can't send more delete requests while one is pending.
        view.setClickable(false);
        RequestParams requestParams = new RequestParams();
        requestParams.put("comment_id", this.commentModel.getCommentId());
        this.holder.adapter.mCommentApi.delComment(this.holder.adapter.mContext, requestParams, new UnionDynamicListAdapter$ItemViewHolder$1$1(this, GenericResult.class, this.holder.adapter.mContext, view));
    }
}
