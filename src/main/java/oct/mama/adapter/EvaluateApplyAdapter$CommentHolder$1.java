/*
 * Runs when the user confirms deleting their own top-level comment. It closes the dialog, sends a
 * delete request with the root comment's id, drops that comment from owner.talks, lowers the shown
 * comment count by one and refreshes the whole list.
 */
package oct.mama.adapter;

import android.view.View;

import com.loopj.android.http.RequestParams;

import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.ViewCommentItemModel;

class EvaluateApplyAdapter$CommentHolder$1
  implements View.OnClickListener
{
  final EvaluateApplyAdapter$CommentHolder holder;
  final ViewCommentItemModel rootComment;

  EvaluateApplyAdapter$CommentHolder$1(EvaluateApplyAdapter$CommentHolder holder, ViewCommentItemModel rootComment)
  {
    this.holder = holder;
    this.rootComment = rootComment;
  }
  
  public void onClick(View view)
  {
    this.holder.owner.mConfirmDialog.dismiss();
    RequestParams params = new RequestParams();
    params.put("comment_id", this.rootComment.getId());
    this.holder.owner.mCommentApi.delComment(this.holder.owner.context, params, new GenericResultResponseHandler<>(GenericResult.class, this.holder.owner.context));
    // The index is the adapter position less every header block and the 2 title and input rows.
    // The row is removed right after the request is issued, not in the response handler, so the
    // list changes whatever the server answers.
    this.holder.owner.talks.remove(this.holder.getAdapterPosition() - this.holder.owner.getTopImgOffset() - this.holder.owner.getCardOffSet() - this.holder.owner.getProductCardOffSet() - this.holder.owner.getDetailsCardOffSet() - 2);
    this.holder.owner.evaluateInformationModel.setCommentCount(this.holder.owner.evaluateInformationModel.getCommentCount() - 1);
    this.holder.owner.notifyDataSetChanged();
  }
}
