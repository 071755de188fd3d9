/*
 * Handles clicks on one comment row of a post's detail list. The avatar opens the author's
 * profile. A tap anywhere else on the row sends a signed-out user to sign-in, offers to delete the
 * user's own comment, or opens the editor to reply to someone else's. The adapter makes one holder
 * per inflated row and refreshes index on each bind, and both handlers read the comment through
 * that index. The adapter's context is cast to UnionDynamicDetails, so the adapter must be built
 * with that activity.
 */
package oct.mama.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import oct.mama.R;
import oct.mama.activity.CommonEditor;
import oct.mama.activity.PersonalPageGuestActivity;
import oct.mama.activity.UnionDynamicDetails;
import oct.mama.alert.ConfirmDialog;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.utils.ConnectUtils;

class PostDetailsViewHolder implements View.OnClickListener {
    ImageView userImg;
    ImageView level;
    TextView body;
    TextView time;
    TextView textView;
    LinearLayout layout;
    int index;
    final UnionDynamicPostDetailsAdapter adapter;

    PostDetailsViewHolder(UnionDynamicPostDetailsAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The adapter calls this on every getView, because a recycled row's holder is reused for a
     * different position.
     */
    public void setPosition(int position) {
        index = position;
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.iv_user_image) {
            MobclickAgent.onEvent(adapter.getContext(), "FEED_DETAIL_USER");
            adapter.getContext().startActivity(PersonalPageGuestActivity.getIntent(adapter.getContext(), adapter.getItem(index).getUserId()));
        } else {
            if (!adapter.mmContext.hasLogin()) {
                adapter.getContext().startActivity(ConnectUtils.getSignInIntent(adapter.getContext(), null, false));
                return;
            }
            if (adapter.mmContext.getUserId() == adapter.getItem(index).getUserId()) {
                // Own comment: confirm, then delete it
                adapter.confirmDialog = new ConfirmDialog(adapter.getContext(), R.string.turn_delete);
                adapter.confirmDialog.show();
                adapter.confirmDialog.setRightButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.confirmDialog.dismiss();
                        RequestParams params = new RequestParams();
                        // The item is read again when the button is pressed, through the index of
                        // the row that opened the dialog.
                        params.put("comment_id", adapter.getItem(index).getId());
                        adapter.mCommentApi.delComment(adapter.getContext(), params, new GenericResultResponseHandler<GenericResult>(GenericResult.class, adapter.getContext()));
                        // The row is removed locally right after the request is sent, without
                        // waiting for the server's reply; the activity is then told the new count.
                        adapter.remove(adapter.getItem(index));
                        ((UnionDynamicDetails) adapter.getContext()).setCommentFlag(true, adapter.getCount());
                    }
                });
            } else {
                Intent replyIntent = new Intent(adapter.getContext(), CommonEditor.class);
                replyIntent.putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_COMMENT);
                replyIntent.putExtra("to_comment", adapter.getItem(index).getId());
                replyIntent.putExtra("to_comment_username", adapter.getItem(index).getUserName());
                ((UnionDynamicDetails) adapter.getContext()).startActivityForResult(replyIntent, UnionDynamicDetails.REQUEST_COMMENT);
                MobclickAgent.onEvent(adapter.getContext(), "FEED_DETAIL_REPLY");
            }
        }
    }
}
