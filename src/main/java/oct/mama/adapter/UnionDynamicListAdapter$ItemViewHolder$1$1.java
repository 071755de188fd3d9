/*
 * Handles the reply to a delete-comment request. On success it removes the comment from the row's
 * comment list, lowers the item's comment count, updates the count label and sends the new count
 * out through sendSyncData. On failure it shows a toast. afterCallback then closes the delete
 * dialog and re-enables the clicked view.
 */
package oct.mama.adapter;

import android.content.Context;
import android.view.View;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.DynamicSyncDataModel;
import oct.mama.model.UnionDynamicItemModel;
import oct.mama.utils.ToastUtil;

class UnionDynamicListAdapter$ItemViewHolder$1$1 extends GenericResultResponseHandler<GenericResult> {
    final UnionDynamicListAdapter$ItemViewHolder$1 listener;
    final View clickedView;

    UnionDynamicListAdapter$ItemViewHolder$1$1(UnionDynamicListAdapter$ItemViewHolder$1 listener, Class modelClass, Context context, View view) {
        super(modelClass, context);
        this.listener = listener;
        this.clickedView = view;
    }

    public void onSuccess(GenericResult result) {
        super.onSuccess(result);
        if (result.getCode() == 0) {
            this.listener.holder.commentAdapter.remove(this.listener.commentModel);
            this.listener.holder.commentAdapter.notifyDataSetChanged();
            // The holder's adapter position is mapped to an index among the item models with
            // getItemModelPosition before the item is read.
            int position = this.listener.holder.adapter.getItemModelPosition(this.listener.holder.getAdapterPosition());
            UnionDynamicItemModel itemModel = this.listener.holder.adapter.getItem(position);
            // The count is read once, lowered by one and reused for the sync model; for example, 3
            // comments become 2, the label shows the formatted 2, and the sync carries 2.
            int commentsNum = itemModel.getCommentsNum() - 1;
            itemModel.setCommentsNum(commentsNum);
            // A count of zero shows the no-comment text instead of the formatted count.
            if (itemModel.getCommentsNum() == 0) {
                this.listener.holder.commentTextView.setText(R.string.no_comment);
            } else {
                this.listener.holder.commentTextView.setText(MessageFormat.format(this.listener.holder.adapter.mContext.getString(R.string.comment_format), new Object[]{Integer.valueOf(itemModel.getCommentsNum())}));
            }
            DynamicSyncDataModel syncDataModel = new DynamicSyncDataModel();
            syncDataModel.setId(itemModel.getId());
            syncDataModel.setCommentNum(commentsNum);
            this.listener.holder.adapter.sendSyncData(syncDataModel);
        }
    }

    public void onFailure(GenericResult result) {
        super.onFailure(result);
        ToastUtil.getInstance().showToast(R.string.delete_comment_failed);
    }

    protected void afterCallback() {
        super.afterCallback();
        this.listener.holder.adapter.mDeleteCommentDialog.dismiss();
        // This undoes the setClickable(false) set by the click listener, so the delete button can
        // be tapped again.
        this.clickedView.setClickable(true);
    }
}
