package oct.mama.adapter;

import android.view.View;

import com.loopj.android.http.RequestParams;

import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.ViewCommentItemModel;

class EvaluateApplyAdapter$CommentHolder$2
  implements View.OnClickListener
{
  final EvaluateApplyAdapter$CommentHolder holder;
  final ViewCommentItemModel rootComment;
  final int position;

  EvaluateApplyAdapter$CommentHolder$2(EvaluateApplyAdapter$CommentHolder holder, ViewCommentItemModel rootComment, int position)
  {
    this.holder = holder;
    this.rootComment = rootComment;
    this.position = position;
  }
  
  /**
   * Confirms deletion of one of the user's own replies. position is its index in the root's
   * children, so later replies shift down after the removal. When no replies remain the nested
   * list is hidden (View.GONE). The nested adapter is refreshed before the outer one, and the
   * count drops by one as for root comments.
   */
  public void onClick(View view)
  {
    this.holder.owner.mConfirmDialog.dismiss();
    RequestParams params = new RequestParams();
    params.put("comment_id", this.rootComment.getId());
    this.holder.owner.mCommentApi.delComment(this.holder.owner.context, params, new GenericResultResponseHandler<>(GenericResult.class, this.holder.owner.context));
    this.holder.owner.talks.get(this.holder.getAdapterPosition() - this.holder.owner.getTopImgOffset() - this.holder.owner.getCardOffSet() - this.holder.owner.getProductCardOffSet() - this.holder.owner.getDetailsCardOffSet() - 2).getChildren().remove(this.position);
    if ((this.holder.owner.talks.get(this.holder.getAdapterPosition() - this.holder.owner.getTopImgOffset() - this.holder.owner.getCardOffSet() - this.holder.owner.getProductCardOffSet() - this.holder.owner.getDetailsCardOffSet() - 2).getChildren() == null) || (this.holder.owner.talks.get(this.holder.getAdapterPosition() - this.holder.owner.getTopImgOffset() - this.holder.owner.getCardOffSet() - this.holder.owner.getProductCardOffSet() - this.holder.owner.getDetailsCardOffSet() - 2).getChildren().size() == 0)) {
      this.holder.list.setVisibility(View.GONE);
    }
    this.holder.adapter.notifyDataSetChanged();
    this.holder.owner.evaluateInformationModel.setCommentCount(this.holder.owner.evaluateInformationModel.getCommentCount() - 1);
    this.holder.owner.notifyDataSetChanged();
  }
}
