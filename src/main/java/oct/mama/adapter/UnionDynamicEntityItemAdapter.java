/*
 * Renders one reply as a single coloured line in a TextView. The line is built with a
 * SpannableStringBuilder as name(group)回复target(targetGroup):content. Each group part, and the
 * whole reply-to section, appears only when its field is non-null.
 */
package oct.mama.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import oct.mama.R;
import oct.mama.model.ViewCommentItemModel;

public class UnionDynamicEntityItemAdapter extends ArrayAdapter<ViewCommentItemModel> {

	private LayoutInflater inflater;

	public UnionDynamicEntityItemAdapter(Context context) {
		super(context, R.layout.item_point);
		inflater = LayoutInflater.from(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			// The inflated item_point root is cast to TextView below, so that layout must be a
			// bare TextView.
			view = inflater.inflate(R.layout.item_point, null);
		} else {
			view = convertView;
		}
		ViewCommentItemModel data = getItem(position);
		// Example: name " Ann " is trimmed to "Ann" (span 0–3), with no group. Target "Bob" gives
		// "回复" at 3–5 and "Bob" at 5–8. Content "hi" gives ":hi" at 8–11, so the result is
		// "Ann回复Bob:hi".
		SpannableStringBuilder sb = new SpannableStringBuilder();
		sb.append(data.getUserName().trim()).setSpan(
				new ForegroundColorSpan(getContext().getResources().getColor(R.color.c_user_name)), 0,
				data.getUserName().trim().length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// start marks where the next coloured segment begins; each span runs from start to the
		// builder's current length.
		int start = sb.length();
		if (data.getUserGroupSourceName() != null) {
			sb.append("(").append(data.getUserGroupSourceName()).append(")")
					.setSpan(
							new ForegroundColorSpan(getContext().getResources().getColor(R.color.c_user_group)),
							start, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			start = sb.length();
		}
		// The reply word and the target's name and group are added only for replies aimed at
		// another user.
		if (data.getToUserName() != null) {
			sb.append("回复")
					.setSpan(
							new ForegroundColorSpan(getContext().getResources().getColor(R.color.c_comment_item)),
							start, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			start = sb.length();
			sb.append(data.getToUserName().trim()).setSpan(
					new ForegroundColorSpan(getContext().getResources().getColor(R.color.c_user_name)), start,
					sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			start = sb.length();
			if(data.getToUserGroupSourceName()!=null){
				sb.append("(").append(data.getToUserGroupSourceName().trim()).append(")").setSpan(
						new ForegroundColorSpan(getContext().getResources().getColor(R.color.c_user_group)),
						start, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}
			start = sb.length();
		}
		// The colon and the content share one span in the comment colour, starting after whatever
		// segments came before.
		sb.append(":").append(data.getContent())
				.setSpan(
						new ForegroundColorSpan(getContext().getResources().getColor(
								R.color.c_comment_item)), start, sb.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		((TextView) view).setText(sb);
		return view;
	}
}
