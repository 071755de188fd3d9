/*
 * Lists the replies under a post, one row per ChildCommentModel, and reuses recycled row views
 * through a PostDetailsViewHolder kept in the view's tag. Each row shows the avatar, the level
 * icon, a styled header with the author, an optional source and the replied-to user, then the text
 * and a formatted time. The holder calls back into this adapter for items, the comment API and the
 * confirm dialog.
 */
package oct.mama.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import oct.mama.R;
import oct.mama.alert.ConfirmDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICommentApi;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MMContext;
import oct.mama.model.ChildCommentModel;
import oct.mama.utils.CoolNameByLevelUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;

public class UnionDynamicPostDetailsAdapter extends ArrayAdapter<ChildCommentModel> {

    private LayoutInflater inflater;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Package-visible so PostDetailsViewHolder can check the login state and compare user ids.
     */
    MMContext mmContext;
    private CoolNameByLevelUtils mCoolNameByLevelUtils;
    private ForegroundColorSpan blackTextColorSpan;
    private ForegroundColorSpan greyTextColorSpan;
    ICommentApi mCommentApi;
    /**
     * The holder sets this each time it asks to delete, and the dialog's button dismisses
     * whichever dialog is stored here.
     */
    ConfirmDialog confirmDialog;

    public UnionDynamicPostDetailsAdapter(Context context) {
        super(context, R.layout.list_item_post_details);
        inflater = LayoutInflater.from(context);
        mCoolNameByLevelUtils = CoolNameByLevelUtils.getInstance();
        mmContext = MMContext.context();
        mCommentApi = ApiInvoker.getInvoker(ICommentApi.class);
        // These two spans are built once and reused in the header of every row.
        blackTextColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.itemContentColor));
        greyTextColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.lightGray));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PostDetailsViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_post_details, parent, false);
            holder = new PostDetailsViewHolder(this);
            holder.userImg = (ImageView) convertView.findViewById(R.id.iv_user_image);
            holder.level = (ImageView) convertView.findViewById(R.id.iv_user_level);
            holder.body = (TextView) convertView.findViewById(R.id.tv_body);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_context);
            // Listeners are attached only once, when the row is inflated; between binds only the
            // holder's index changes.
            holder.userImg.setOnClickListener(holder);
            convertView.setOnClickListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (PostDetailsViewHolder) convertView.getTag();
        }

        ChildCommentModel user = getItem(position);
        // This must run on every bind, or a reused holder would act on the row it was first
        // created for.
        holder.setPosition(position);
        imageLoader.displayImage(PictureUtils.getPictureAccessUrl(user.getAvatarUrl(), PictureSize.MINI), holder.userImg);
        mCoolNameByLevelUtils.setLevelImage(holder.level, user.getUserLevel(), false);
        SpannableStringBuilder spannableTitle = new SpannableStringBuilder();
        if (!android.text.TextUtils.isEmpty(user.getUserName())) {
            spannableTitle.append(user.getUserName()).setSpan(mCoolNameByLevelUtils.getUserNameColor(user.getUserLevel()), 0, user.getUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            if (user.isIdentGroup()) {
                // Three spaces are appended and the icon covers only the middle one. For example,
                // a name of length 3 puts the spaces at 3 to 5 and the image at 4, leaving a space
                // on each side.
                spannableTitle.append("   ").setSpan(new ImageSpan(getContext(), R.drawable.identity_image), user.getUserName().length() + 1, user.getUserName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // This is where the next segment starts: the end of the name segment, or 0 when the name
        // is empty.
        int position1 = spannableTitle.length();

        // The source and reply target are shown only when the reply is to another user. For "Ann"
        // with source "X", "(X)" fills 3 to 6 in light gray and the reply word starts at 6.
        if (user.getUserId() != user.getToUserId()) {
            String sourceName = user.getSourceName();
            if (sourceName != null) {
                spannableTitle.append("(").append(user.getSourceName()).append(")")
                        .setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.lightGray)), position1, spannableTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            position1 = spannableTitle.length();
            String replyStr = getContext().getString(R.string.reply);
            if (!android.text.TextUtils.isEmpty(user.getToUserName())) {
                spannableTitle.append(replyStr).setSpan(blackTextColorSpan, position1, position1 + replyStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                position1 = spannableTitle.length();
                spannableTitle.append(user.getToUserName()).setSpan(greyTextColorSpan, position1, position1 + user.getToUserName().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        holder.body.setText(spannableTitle);
        holder.textView.setText(user.getContent());
        holder.time.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm:ss", user.getPublishTime()));
        return convertView;
    }

    /**
     * Gives every row written by the signed-in user the new level and leaves other rows as they
     * are. It then redraws the list so the level icon and name color update.
     */
    public void updateUserLevel(int level) {
        for (int i = 0; i < getCount(); i++) {
            ChildCommentModel sourceModel = getItem(i);
            if (sourceModel.getUserId() == mmContext.getUserId())
                sourceModel.setUserLevel(level);
        }
        notifyDataSetChanged();
    }
}
