/*
 * Shows a list of child comments as rows and handles taps on them. Each row has an avatar, a
 * styled header, the comment text and its publish time. The header is the commenter's name, then,
 * when the commenter and the reply target differ, an optional bracketed source name and a reply
 * marker with the target's name. Rows are recycled through a ViewHolder kept in the row's tag.
 * That holder is also the row's click listener, so it must always know its current position. A tap
 * sends a logged-out user to sign-in and asks a user to confirm deleting their own comment. Any
 * other comment opens the editor to reply.
 */
package oct.mama.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import oct.mama.R;
import oct.mama.activity.CommonEditor;
import oct.mama.activity.UnionDynamicDetails;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICommentApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.globalVar.MMContext;
import oct.mama.model.ChildCommentModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;

public class UnionDynamicDetailsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so removals made by ClickAlert also change the caller's list.
     */
    private List<ChildCommentModel> childCommentModels;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private MMContext mmContext;
    private ICommentApi mCommentApi;
    /**
     * These three spans are built once and reused on every bind, but only the grey and target-name
     * ones are actually used.
     */
    private ForegroundColorSpan redToUserNameTextColorSpan;
    private ForegroundColorSpan defaultContentTextColorSpan;
    private ForegroundColorSpan greyTextColorSpan;

    /**
     * Colours are looked up from resources once here, so later binds do not repeat the lookup.
     */
    public UnionDynamicDetailsAdapter(Context context, List<ChildCommentModel> childCommentModels) {
        this.childCommentModels = childCommentModels;
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        this.inflater = LayoutInflater.from(context);
        this.mmContext = MMContext.context();
        this.mCommentApi = ApiInvoker.getInvoker(ICommentApi.class);
        this.redToUserNameTextColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.dark_pink));
        this.defaultContentTextColorSpan = new ForegroundColorSpan(context.getResources()
                .getColor(R.color.default_text));
        this.greyTextColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.grey_text));
    }

    @Override
    public int getCount() {
        return childCommentModels.size();
    }

    @Override
    public Object getItem(int position) {
        return childCommentModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the ids of later rows shift down after a comment is
        // deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is nothing to recycle; recycled rows reuse the
        // views stored in their tag and skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_union_details_item, null);
            holder = new ViewHolder();
            holder.userImag = (SelectableRoundedImageView) convertView.findViewById(R.id.union_dynamic_item_user_img);
            holder.body = (TextView) convertView.findViewById(R.id.union_dynamic_item_user_name);
            holder.time = (TextView) convertView.findViewById(R.id.union_dynamic_item_user_time);
            holder.textView = (TextView) convertView.findViewById(R.id.union_dynamic_item_user_body);
            convertView.setOnClickListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChildCommentModel model = childCommentModels.get(position);
        // This must run on every bind because a recycled holder still holds the position of its
        // previous row, and a tap would then act on the wrong comment.
        holder.setPosition(position);
        imageLoader.displayImage(PictureUtils.getPictureAccessUrl(model.getAvatarUrl(), PictureSize.LARGE,
                PictureType.AVATAR), holder.userImag, PictureUtils.getAvatarUserDisplayOption());
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // The name is coloured from 0 to its length, e.g. "Ann" gives the span 0..3.
        if (!TextUtils.isEmpty(model.getUserName())) {
            stringBuilder
                    .append(model.getUserName())
                    .setSpan(
                            new ForegroundColorSpan(context.getResources().getColor(R.color.dark_pink)),
                            0,
                            model.getUserName().length(),
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    );
        }
        // index marks where the next header segment starts in the builder.
        int index = stringBuilder.length();
        // For example, with name "Ann" and source "X", the text "(X)" fills 3..6 and index moves
        // to 6 for the reply marker.
        if (model.getUserId() != model.getToUserId()) {
            if (model.getSourceName() != null) {
                stringBuilder.append("(" + model.getSourceName() + ")").setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.grey_text)),
                        index,
                        stringBuilder.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                );
                // The bracketed source is drawn smaller, at 12 scaled pixels.
                stringBuilder.setSpan(new AbsoluteSizeSpan(12, true), index, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            index = stringBuilder.length();
            if (!TextUtils.isEmpty(model.getToUserName())) {
                String reply = context.getString(R.string.reply);
                // reply.length() + index equals the builder length just after the append, so the
                // grey span covers exactly the reply marker.
                stringBuilder.append(reply).setSpan(greyTextColorSpan, index, reply.length() + index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                index = stringBuilder.length();
                stringBuilder.append(model.getToUserName()).setSpan(
                        redToUserNameTextColorSpan,
                        index,
                        model.getToUserName().length() + index,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                );
                // Only the target name gets the 14 scaled-pixel size, because index was moved past
                // the reply marker before it was appended.
                stringBuilder.setSpan(new AbsoluteSizeSpan(14, true), index, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        index = stringBuilder.length();
        holder.body.setText(stringBuilder);
        holder.textView.setText(model.getContent());
        // The publish time is always shown with this full date-and-time pattern.
        holder.time.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm:ss", model.getPublishTime()));
        return convertView;
    }

    /**
     * One holder per recycled row; it caches the row's views and acts on whichever comment its
     * stored index points to.
     */
    private class ViewHolder implements View.OnClickListener {

        SelectableRoundedImageView userImag;
        TextView body;
        TextView textView;
        TextView time;
        LinearLayout layout;
        private int index;

        public void setPosition(int position) {
            index = position;
        }

        @Override
        public void onClick(View v) {
            // Users who are not logged in are only sent to sign-in; neither deleting nor replying
            // is offered.
            if (!mmContext.hasLogin()) {
                context.startActivity(ConnectUtils.getSignInIntent(context, null, false));
            } else {
                // The user's own comment gets a confirmation dialog, and its positive button
                // deletes the comment at this index.
                if (mmContext.getUserId() == childCommentModels.get(index).getUserId()) {
                    AlertDialog.Builder sureDel = new AlertDialog.Builder(context);
                    sureDel.setMessage("确定要删除此评论？");
                    sureDel.setNegativeButton("取消", null);
                    sureDel.setPositiveButton("确定", new ClickAlert(index));
                    sureDel.show();
                } else {
                    Intent intent = new Intent(context, CommonEditor.class);
                    intent.putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_COMMENT);
                    // The context is cast to UnionDynamicDetails, so this adapter must be hosted
                    // by that activity. The reply result comes back to it under REQUEST_COMMENT.
                    intent.putExtra("to_comment", childCommentModels.get(index).getId());
                    ((UnionDynamicDetails)context).startActivityForResult(intent, UnionDynamicDetails.REQUEST_COMMENT);
                }
            }
        }
    }

    /**
     * Confirms a deletion for the position captured when the dialog was built.
     */
    private class ClickAlert implements DialogInterface.OnClickListener {

        private int index;

        public ClickAlert(int index) {
            this.index = index;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            RequestParams params = new RequestParams();
            // The server is sent only the comment id, and the response goes to the generic
            // handler.
            params.put("comment_id", childCommentModels.get(index).getId());
            mCommentApi.delComment(context, params, new GenericResultResponseHandler<GenericResult>(
                    GenericResult.class, context
            ));
            // The row is removed locally right after the request is sent, without waiting for the
            // response. Notifying then redraws the list, and later positions shift down by one.
            childCommentModels.remove(index);
            UnionDynamicDetailsAdapter.this.notifyDataSetChanged();
        }

    }
}
