/*
 * A comment box for a feed item that stays hidden until it is opened. It can target either the
 * item itself or one of the item's comments. It posts the typed text through the comment API and,
 * on success, updates the local item, its comment adapter and its list row.
 * setPositionAndCommentAdapter must run before any send or close, because both use the model and
 * holder it stores. One flag blocks overlapping sends while a request is in flight, and the back
 * and home keys close the box before the input method receives them.
 */
package oct.mama.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.UnionDynamicCommentAdapter;
import oct.mama.adapter.UnionDynamicListAdapter$ItemViewHolder;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICommentApi;
import oct.mama.apiResult.PostCommentResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.EntityType;
import oct.mama.globalVar.MMContext;
import oct.mama.model.UnionDynamicCommentModel;
import oct.mama.model.UnionDynamicItemModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.ToastUtil;

public class UnionDynamicInputLayout extends RelativeLayout {

    EditText inputContent;
    UnionDynamicCommentAdapter mCommentAdapter;
    UnionDynamicItemModel model;
    /**
     * This is the comment being replied to, or null when commenting on the item itself. The choice
     * decides the request parameters and whether the reply analytics event fires.
     */
    UnionDynamicCommentModel commentModel;
    UnionDynamicListAdapter$ItemViewHolder holder;
    private ICommentApi mCommentApi;

    public UnionDynamicInputLayout(Context context) {
        this(context, null);
    }

    public UnionDynamicInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.widget_union_dynamic_input_layout, this);
        setVisibility(GONE);
        inputContent = (EditText) findViewById(R.id.input_content);
        mCommentApi = ApiInvoker.getInvoker(ICommentApi.class);
        // Focus drives the keyboard: gaining focus forces the keyboard open and losing focus hides
        // it.
        inputContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (hasFocus) imm.showSoftInput(inputContent, InputMethodManager.SHOW_FORCED);
                else imm.hideSoftInputFromWindow(inputContent.getWindowToken(), 0);
            }
        });
        inputContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the send action posts. For any other action the listener returns false, so
                // the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                    handled = true;
                }
                return handled;
            }
        });
    }

    public void openSoftPanel() {
        // Calls on a box that is already visible are ignored. Focusability is restored here
        // because closeSoftPanel turns it off, and requestFocus then fires the focus listener that
        // shows the keyboard.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            inputContent.setFocusableInTouchMode(true);
            inputContent.setFocusable(true);
            inputContent.requestFocus();
        }
    }

    public void setPositionAndCommentAdapter(int position, UnionDynamicCommentAdapter commentAdapter, UnionDynamicItemModel model, UnionDynamicListAdapter$ItemViewHolder holder) {
        this.model = model;
        this.holder = holder;
        this.mCommentAdapter = commentAdapter;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputContent, InputMethodManager.SHOW_FORCED);
        // A non-negative position picks the comment to reply to and, when that comment has an
        // author name, sets a hint naming the author. A negative position clears the target, hides
        // the row's post-comment text and sets the plain comment hint.
        if (position >= 0) {
            commentModel = commentAdapter.getItem(position);
            if (!TextUtils.isEmpty(commentModel.getUserName())) {
                inputContent.setHint(MessageFormat.format(getContext().getString(R.string.union_input_reply), commentModel.getUserName()));
            }
        } else {
            commentModel = null;
            holder.postCommentTextView.setVisibility(GONE);
            inputContent.setHint(R.string.union_post_comment);
        }
    }

    public void closeSoftPanel() {
        // This only acts while the box is visible. It hides the box, turns off focusability and
        // shows the row's post-comment text again.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            inputContent.setFocusableInTouchMode(false);
            inputContent.setFocusable(false);
            holder.postCommentTextView.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {

        // Back and home close the box, and returning true consumes the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ||
                event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            closeSoftPanel();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Returns the view's top edge in screen coordinates, which is the y value from
     * getLocationOnScreen.
     */
    public int getCurrentHeight() {
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * The flag is set in onStart and cleared in afterCallback. Any call to sendComment while a
     * request is in flight returns at once.
     */
    boolean isSendingComment = false;

    final void sendComment() {
        if (isSendingComment) {
            return;
        }
        // The checks run in order. Empty text only shows a toast. A user who is not logged in gets
        // a toast and the sign-in screen. In neither case is anything sent.
        if (TextUtils.isEmpty(inputContent.getText())) {
            ToastUtil.getInstance().showToast(R.string.notice_dynamic_comment_content_is_empty);
        } else if (!MMContext.context().hasLogin()) {
            ToastUtil.getInstance().showToast(R.string.notice_not_login_alert);
            getContext().startActivity(ConnectUtils.getSignInIntent(getContext(), null, false));
        } else {
            RequestParams params = new RequestParams();
            // With no target comment, the post goes to the item. If the item's entity type is the
            // comments type, its id is sent as to_comment; otherwise its type and id are sent as
            // type and aid. A reply sends the target comment's id as to_comment.
            if (commentModel == null) {
                if (EntityType.COMMENTS.getValue().equals(model.getEntityType())) {
                    params.put("to_comment", model.getEntityId());
                } else {
                    params.put("type", model.getEntityType());
                    params.put("aid", model.getEntityId());
                }
            } else {
                params.put("to_comment", commentModel.getCommentId());
            }
            params.put("content", inputContent.getText());
            mCommentApi.createComment(getContext(), params, new GenericResultResponseHandler<PostCommentResult>(PostCommentResult.class, getContext(), false) {
                @Override
                public void onStart() {
                    super.onStart();
                    isSendingComment = true;
                }

                @Override
                public void onSuccess(PostCommentResult result) {
                    super.onSuccess(result);
                    // Code 0 means the comment was posted. Any other code goes to the handler's
                    // failure path.
                    if (result.getCode() == 0) {
                        // The local comment is built from the posted comment the server returned.
                        // It is added both to the visible comment adapter and to the item's own
                        // list, and that list is created first when it was null.
                        final UnionDynamicCommentModel commentModel = new UnionDynamicCommentModel();
                        commentModel.setCommentId(result.getPostedComment().getId());
                        commentModel.setContent(result.getPostedComment().getContent());
                        commentModel.setUserId(result.getPostedComment().getFromUser());
                        commentModel.setToUserName(result.getPostedComment().getToUserName());
                        commentModel.setUserName(result.getPostedComment().getUserName());
                        commentModel.setCreateTime(result.getPostedComment().getPublishTime());
                        mCommentAdapter.add(commentModel);
                        List<UnionDynamicCommentModel> commentModels = model.getComments();
                        if (commentModels == null) {
                            commentModels = new ArrayList<UnionDynamicCommentModel>();
                        }
                        commentModels.add(commentModel);
                        model.setComments(commentModels);
                        inputContent.setText("");
                        closeSoftPanel();
                        // The count is raised locally. With 4 comments, the row shows the count
                        // format filled with 5.
                        int commentNum = model.getCommentsNum() + 1;
                        model.setCommentsNum(commentNum);
                        holder.commentTextView.setText(MessageFormat.format(getContext().getString(R.string.union_list_comment_count_format), model.getCommentsNum()));
                        holder.commentListView.setVisibility(VISIBLE);
                        // 回复他人评论时才统计
                        if (UnionDynamicInputLayout.this.commentModel != null) {
                            MobclickAgent.onEvent(getContext(), "FEED_LIST_REPLY");
                        }
                        // When experience was added, the success toast that includes the amount is
                        // used instead.
                        if (result.getAddedExp() == 0) {
                            ToastUtil.getInstance().showToast(R.string.notice_submit_comment_success);
                        } else {
                            ToastUtil.getInstance().showToast(MessageFormat.format(getContext().getString(R.string.notice_submit_comment_success_mlb_format), result.getAddedExp()));
                        }
                    } else {
                        super.onFailure(result);
                    }
                }

                @Override
                protected void afterCallback() {
                    super.afterCallback();
                    // Clearing the flag once the response has been handled lets the next send
                    // through.
                    isSendingComment = false;
                }
            });
        }
    }
}
