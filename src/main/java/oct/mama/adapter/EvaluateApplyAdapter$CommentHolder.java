/*
 * Binds one top-level comment row and turns its taps into actions. Each handler finds its comment
 * by taking the adapter position, subtracting the header offsets and the two title and input rows,
 * and indexing owner.talks. Tapping the avatar or name opens the author's guest page, and tapping
 * the group badge opens a help page. Any other tap on the row or on a nested reply needs a login.
 * On the user's own comment it shows owner.mConfirmDialog, wired to CommentHolder$1 or
 * CommentHolder$2 for deletion. Otherwise it opens the editor through the fragment with request
 * code 15 so the user can reply.
 */
package oct.mama.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import oct.mama.R;
import oct.mama.activity.CommonEditor;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.PersonalPageGuestActivity;
import oct.mama.alert.ConfirmDialog;
import oct.mama.model.ViewCommentItemModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.widget.WrapContentListView;

public class EvaluateApplyAdapter$CommentHolder
  extends EvaluateApplyAdapter$ViewHolder
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  /**
   * Nested reply adapter. The outer adapter replaces it on every bind, and CommentHolder$2 calls
   * it after removing a reply.
   */
  UnionDynamicEntityItemAdapter adapter;
  ImageView ivAppraiseGroup;
  ImageView imageUserLevel;
  TextView content;
  LinearLayout layout;
  /**
   * Container around the nested replies, hidden when the comment has none.
   */
  LinearLayout list;
  /**
   * List of replies. Its item clicks report the reply's index within the root comment's children.
   */
  WrapContentListView listView;
  RoundedImageView userImg;
  TextView userGroup;
  TextView userName;
  TextView userTime;
  
  public EvaluateApplyAdapter$CommentHolder(EvaluateApplyAdapter adapter, View itemView)
  {
    super(adapter, itemView);
    this.userImg = ((RoundedImageView)itemView.findViewById(R.id.union_dynamic_product_user_img));
    this.userName = ((TextView)itemView.findViewById(R.id.union_dynamic_product_user_name));
    this.userGroup = ((TextView)itemView.findViewById(R.id.union_dynamic_item_user_group));
    this.imageUserLevel = ((ImageView)itemView.findViewById(R.id.union_dynamic_item_image_user_level));
    this.ivAppraiseGroup = ((ImageView)itemView.findViewById(R.id.iv_appraise_group));
    this.userTime = ((TextView)itemView.findViewById(R.id.union_dynamic_item_product_time));
    this.content = ((TextView)itemView.findViewById(R.id.union_dynamic_item_product_context));
    this.listView = ((WrapContentListView)itemView.findViewById(R.id.union_dynamic_listview));
    this.layout = ((LinearLayout)itemView.findViewById(R.id.union_dynamic_product_linear));
    this.list = ((LinearLayout)itemView.findViewById(R.id.union_dynamic_item_list));
    this.userImg.setOnClickListener(this);
    this.userName.setOnClickListener(this);
    this.listView.setOnItemClickListener(this);
    this.ivAppraiseGroup.setOnClickListener(this);
    // The whole row also listens, so a tap anywhere outside the avatar, name and badge reaches the
    // login, delete or reply branches.
    itemView.setOnClickListener(this);
  }
  
  public void onClick(View view)
  {
    if ((view.getId() == R.id.union_dynamic_product_user_img) || (view.getId() == R.id.union_dynamic_product_user_name))
    {
      // Index into talks. For example, with a banner, an overview, products and three details
      // rows, the first comment sits at position 8, so position 10 gives 10 - 1 - 1 - 1 - 3 - 2 =
      // 2.
      int i = getAdapterPosition() - this.owner.getTopImgOffset() - this.owner.getCardOffSet() - this.owner.getProductCardOffSet() - this.owner.getDetailsCardOffSet() - this.owner.getTalkTop();
      ViewCommentItemModel rootComment = this.owner.talks.get(i).getRoot();
      MobclickAgent.onEvent(this.owner.context, "EVALUATE_UNSTART_COMMENT_ROOT_USER");
      this.owner.context.startActivity(PersonalPageGuestActivity.getIntent(this.owner.context, rootComment.getFromUser()));
    }
    else if (view.getId() == R.id.iv_appraise_group)
    {
      Intent intent = new Intent(this.owner.context, CommonWebView.class);
      intent.putExtra("url", ConnectUtils.getUrlByRelativePath("/index.php?id=84&c=help&a=detail&m=foundation"));
      this.owner.context.startActivity(intent);
    }
    else if (!this.owner.mmContext.hasLogin())
    {
      // A user who is not logged in is only sent to sign in, and no dialog or editor opens.
      this.owner.context.startActivity(ConnectUtils.getSignInIntent(this.owner.context, null, false));
    }
    else
    {
      // This subtracts a literal 2 where the other branches use getTalkTop(), which also returns
      // 2, so both must change together.
      ViewCommentItemModel rootComment = this.owner.talks.get(getAdapterPosition() - this.owner.getTopImgOffset() - this.owner.getCardOffSet() - this.owner.getProductCardOffSet() - this.owner.getDetailsCardOffSet() - 2).getRoot();
      if (this.owner.mmContext.getUserId() == rootComment.getFromUser())
      {
        this.owner.mConfirmDialog = new ConfirmDialog(this.owner.context, R.string.confirm_delete_own_comment);
        this.owner.mConfirmDialog.show();
        // The listener is attached after show(), and deletion happens only when the right button
        // is pressed.
        this.owner.mConfirmDialog.setRightButtonClickListener(new EvaluateApplyAdapter$CommentHolder$1(this, rootComment));
        return;
      }
      Intent intent = new Intent(this.owner.context, CommonEditor.class);
      intent.putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_COMMENT);
      intent.putExtra("to_comment_username", rootComment.getUserName());
      intent.putExtra("to_comment", rootComment.getId());
      // Passes the row's index in talks, computed as in the profile branch, rather than the
      // adapter position.
      intent.putExtra("detail_comment_position", getAdapterPosition() - this.owner.getTopImgOffset() - this.owner.getCardOffSet() - this.owner.getProductCardOffSet() - this.owner.getDetailsCardOffSet() - this.owner.getTalkTop());
      // Uses request code 15, the same code the input row and the nested reply path use.
      this.owner.fragment.startActivityForResult(intent, 15);
    }
  }
  
  /**
   * position is the reply's index in the root comment's children, as laid out by the nested list.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (!this.owner.mmContext.hasLogin())
    {
      this.owner.context.startActivity(ConnectUtils.getSignInIntent(this.owner.context, null, false));
      return;
    }
    ViewCommentItemModel model = this.owner.talks.get(getAdapterPosition() - this.owner.getTopImgOffset() - this.owner.getCardOffSet() - this.owner.getProductCardOffSet() - this.owner.getDetailsCardOffSet() - 2).getChildren().get(position);
    if (this.owner.mmContext.getUserId() == model.getFromUser())
    {
      this.owner.mConfirmDialog = new ConfirmDialog(this.owner.context, R.string.confirm_delete_own_comment);
      this.owner.mConfirmDialog.show();
      // Hands both the reply and its index to CommentHolder$2, which removes the reply by that
      // index.
      this.owner.mConfirmDialog.setRightButtonClickListener(new EvaluateApplyAdapter$CommentHolder$2(this, model, position));
      return;
    }
    Intent intent = new Intent(this.owner.context, CommonEditor.class);
    intent.putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_COMMENT);
    // The reply targets the tapped child's id and name, while detail_comment_position still points
    // at the root comment's row.
    intent.putExtra("to_comment", model.getId());
    intent.putExtra("to_comment_username", model.getUserName());
    intent.putExtra("detail_comment_position", getAdapterPosition() - this.owner.getTopImgOffset() - this.owner.getCardOffSet() - this.owner.getProductCardOffSet() - this.owner.getDetailsCardOffSet() - this.owner.getTalkTop());
    this.owner.fragment.startActivityForResult(intent, 15);
  }
}
