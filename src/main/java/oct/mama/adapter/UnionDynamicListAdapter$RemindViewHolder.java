/*
 * Handles the reminder row that the adapter shows at position 0 while mNewFeedModel is set. Only
 * the reminder text is clickable. Any tap removes row 0 and, for a non-article event, opens the
 * feed message screen and zeroes two counters on mmContext.
 */
package oct.mama.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import oct.mama.R;
import oct.mama.activity.UnionDynamicFeedMessage;
import oct.mama.dataType.UnionDynamicEvent;

class UnionDynamicListAdapter$RemindViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	final UnionDynamicListAdapter adapter;

	TextView remindTextView;
	ImageView avatarImageView;

	public UnionDynamicListAdapter$RemindViewHolder(UnionDynamicListAdapter unionDynamicListAdapter_, View parent) {
		super(parent);
		adapter = unionDynamicListAdapter_;
		remindTextView = (TextView) parent.findViewById(R.id.text_remind);
		avatarImageView = (ImageView) parent.findViewById(R.id.image_remind_avatar);

		remindTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// When mNewFeedModel is null, no screen is opened and the row is only removed.
		if (adapter.mNewFeedModel == null) { // 防止消息变化但是仍然显示
			adapter.notifyItemRemoved(0);
		} else {
			// 点击小秘书的次数
			MobclickAgent.onEvent(adapter.mContext, "FEED_HEADER_HELPTIPS");
			// The intent gets a target class only for non-article events. Article events therefore
			// clear the reminder without opening anything.
			Intent intent = new Intent();
			if (UnionDynamicEvent.POST_ARTICLE != adapter.mNewFeedModel.getEvent()) {
				intent.setClass(adapter.mContext, UnionDynamicFeedMessage.class);
				intent.putExtra("type", "comment_article");
				intent.putExtra("category_code", true);
				adapter.mmContext.setSolutionNum(0);
				adapter.mmContext.setUnreadMsgCount(0);

			}
			// The model is cleared and row 0 removed in both event cases, before any activity
			// starts.
			adapter.mNewFeedModel = null;
			adapter.notifyItemRemoved(0);
			// 没有目标页面时不启动
			if (intent.getComponent() != null) {
				adapter.mContext.startActivity(intent);
			}
		}
		
	}

}
