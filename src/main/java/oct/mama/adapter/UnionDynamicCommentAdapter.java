/*
 * Shows union dynamic comments in a list, with each row rendered as one coloured line: user name,
 * an optional reply marker and target user name, then ": " and the content. addAll keeps at most
 * VISIBLE_COMMENT_COUNT items from each collection it receives. getView builds the line with spans
 * that the constructor creates once and reuses for every row.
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import oct.mama.R;
import oct.mama.model.UnionDynamicCommentModel;
import oct.mama.utils.TextUtils;

public class UnionDynamicCommentAdapter extends ArrayAdapter<UnionDynamicCommentModel> {

    public static final int VISIBLE_COMMENT_COUNT = 10;
    /**
     * Each role gets its own span object, even where two roles share a colour. Setting one span
     * instance twice on the same spannable moves it rather than copying it, and the user name and
     * target name both appear in one line.
     */
    private ForegroundColorSpan redUserNameTextColorSpan;
    private ForegroundColorSpan redToUserNameTextColorSpan;
    private ForegroundColorSpan defaultReplyTextColorSpan;
    private ForegroundColorSpan defaultContentTextColorSpan;

    public UnionDynamicCommentAdapter(Context context) {
        super(context, R.layout.view_item_union_dynamic_comment);
        redUserNameTextColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.common_red));
        redToUserNameTextColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.common_red));
        defaultReplyTextColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_header_title));
        defaultContentTextColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_header_title));
    }

    @Override
    public void addAll(Collection<? extends UnionDynamicCommentModel> collection) {
        if (collection != null) {
            // The cap applies per call. A collection of 15 is copied to a list, since Collection
            // has no subList, and its first 10 in iteration order are added. A collection of
            // exactly 10 takes that branch too and adds all 10. Repeated calls can still grow the
            // list beyond 10.
            if (collection.size() < VISIBLE_COMMENT_COUNT) {
                super.addAll(collection);
            } else {
                List<UnionDynamicCommentModel> commentList = new ArrayList<UnionDynamicCommentModel>();
                commentList.addAll(collection);
                super.addAll(commentList.subList(0, VISIBLE_COMMENT_COUNT));
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // The result is cast to TextView before it is returned, so this layout's root must be
            // a TextView.
            view = View.inflate(getContext(), R.layout.view_item_feed_detail_topic_text, null);
        } else {
            view = convertView;
        }

        UnionDynamicCommentModel unionDynamicCommentModel = getItem(position);
        int start;
        String content;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        content = TextUtils.getFilteredString(unionDynamicCommentModel.getUserName());
        // An empty filtered user name adds nothing, so the line can begin directly with the reply
        // part or with ": ".
        if (!android.text.TextUtils.isEmpty(content)) {
            stringBuilder.append(content).setSpan(redUserNameTextColorSpan, 0, content.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        start = stringBuilder.length();
        // The reply part appears only when there is a target name and the target id differs from
        // the author's id. A comment addressed to its own author therefore reads "A: text" rather
        // than "A reply A: text".
        if (!android.text.TextUtils.isEmpty(unionDynamicCommentModel.getToUserName())
                && unionDynamicCommentModel.getUserId() != unionDynamicCommentModel.getToUserId()) {
            content = getContext().getString(R.string.reply);
            // setSpan is called on the builder returned by append, using start, which was captured
            // before the append, so the span covers exactly the newly added text.
            stringBuilder.append(content).setSpan(defaultReplyTextColorSpan, start, start + content.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            start = stringBuilder.length();
            stringBuilder.append(unionDynamicCommentModel.getToUserName())
                    .setSpan(redToUserNameTextColorSpan, start, start + unionDynamicCommentModel.getToUserName().length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        start = stringBuilder.length();
        // Java evaluates the receiver chain before the arguments, so stringBuilder.length() here
        // is measured after both appends. The content colour therefore spans ": " together with
        // the content.
        stringBuilder.append(": ")
                .append(TextUtils.getFilteredString(unionDynamicCommentModel.getContent()))
                .setSpan(defaultContentTextColorSpan, start, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) view).setText(stringBuilder);
        return view;
    }

}
