/*
 * Handles taps on the parenting header row, whose content comes from the adapter-wide
 * mParentingModel rather than from a per-position item. Taps on the row root and on the "more"
 * text both reach onClick. A root tap matches only if the root view's id is R.id.holder. No
 * adapter position is checked.
 */
package oct.mama.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.Parenting;
import oct.mama.utils.ConnectUtils;

/**
 * 美妈育儿
 */
class UnionDynamicListAdapter$ParentingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	final UnionDynamicListAdapter adapter;

	SimpleDraweeView imgIcon;
	TextView txtTitle;

	public UnionDynamicListAdapter$ParentingHolder(UnionDynamicListAdapter unionDynamicListAdapter_, View parent) {
		super(parent);
		adapter = unionDynamicListAdapter_;

		imgIcon = (SimpleDraweeView) parent.findViewById(R.id.img_icon);
		txtTitle = (TextView)parent.findViewById(R.id.txt_title);

		// The row root and the "more" text are the only views with a listener here.
		parent.findViewById(R.id.txt_more).setOnClickListener(this);
		parent.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.holder: {
				MobclickAgent.onEvent(adapter.mContext, "FEED_PARENTING_ICON");
				// If the model has no URL, a product list page is built from the model id and
				// opened in CommonWebView; otherwise the model's URL goes through handleMmlmUri.
				if (TextUtils.isEmpty(adapter.mParentingModel.getUrl())) {
					Intent intent = new Intent(adapter.mContext, CommonWebView.class);
					// String.valueOf keeps MessageFormat from grouping digits; for example, an id
					// of 1234 would otherwise be inserted as "1,234".
					intent.putExtra("url", ConnectUtils.getUrlByRelativePath(MessageFormat.format("/index.php?m=Product&c=Index&a=index&cat={0}", String.valueOf(adapter.mParentingModel.getId()))));
					adapter.mContext.startActivity(intent);
				} else {
					ConnectUtils.handleMmlmUri(adapter.mContext, adapter.mParentingModel.getUrl());
				}
				break;
			}
			case R.id.txt_more: {
				MobclickAgent.onEvent(adapter.mContext, "FEED_PARENTING_MORE");
				adapter.mContext.startActivity(new Intent(adapter.mContext, Parenting.class));
				break;
			}
		}
	}
}
