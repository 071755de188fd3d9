/*
 * Renders each reply as one styled line: the replier's name in red, then optionally the reply word
 * and the target's name in red, then ": " and the content. The target part appears only when the
 * target name is non-empty and the target is neither the root comment's author, set through
 * setRootParameter, nor the replier. The replier's name and the content pass through the app's
 * TextUtils.getFilteredString; the target name does not.
 */
package oct.mama.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import oct.mama.R;
import oct.mama.model.ViewCommentItemModel;
import oct.mama.utils.TextUtils;

/**
 * 评论下的回复列表，每行为 "回复人 [回复 被回复人]: 内容"。
 * 回复的对象是楼主（根评论作者）时不显示 "回复 xx"。
 */
public class ReplyCommentAdapter extends ArrayAdapter<ViewCommentItemModel> {

    /**
     * Stays 0 until setRootParameter is called.
     */
    private int rootFromUser;

    public ReplyCommentAdapter(Context context) {
        super(context, R.layout.view_item_feed_detail_topic_text);
    }

    /** 根评论的作者 id */
    public void setRootParameter(int fromUser) {
        this.rootFromUser = fromUser;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root is a TextView. A recycled view is reused as it is because its
        // whole text is replaced below.
        TextView view = (TextView) (convertView != null ? convertView
                : View.inflate(getContext(), R.layout.view_item_feed_detail_topic_text, null));
        ViewCommentItemModel model = getItem(position);
        int nameColor = getContext().getResources().getColor(R.color.common_red);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendColored(builder, TextUtils.getFilteredString(model.getUserName()), nameColor);
        // For example, with root author 5, a reply from 7 to 9 reads "A reply B: text", while a
        // reply from 7 to 5 or from 7 to 7 reads "A: text".
        if (!android.text.TextUtils.isEmpty(model.getToUserName()) && model.getToUserId() != rootFromUser
                && model.getToUserId() != model.getFromUser()) {
            builder.append(getContext().getString(R.string.reply));
            appendColored(builder, model.getToUserName(), nameColor);
        }
        builder.append(": ").append(TextUtils.getFilteredString(model.getContent()));
        view.setText(builder);
        return view;
    }

    /**
     * Null or empty text appends nothing. The span covers only the text just appended, from the
     * old length to the new one.
     */
    private static void appendColored(SpannableStringBuilder builder, String text, int color) {
        if (!android.text.TextUtils.isEmpty(text)) {
            int start = builder.length();
            builder.append(text).setSpan(new ForegroundColorSpan(color), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
