/*
 * Binds and handles taps for one feed card in UnionDynamicListAdapter. The constructor looks up
 * every child view, sets up a horizontal tag list and registers this holder as the click listener
 * for the card and most of its parts. Each click handler turns the holder's adapter position into
 * an index into the adapter's item models before it reads the item, so taps on an unbound holder
 * are ignored. Taps open links through ConnectUtils.handleMmlmUri, open a profile, show or hide
 * the comment area, or change like and follow state. Like and follow changes update the model and
 * the views first and only then call the adapter's APIs.
 */
package oct.mama.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.PersonalPageGuestActivity;
import oct.mama.activity.UnionDynamicDetails;
import oct.mama.apiResult.FollowResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.LikeResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.CategoryCode;
import oct.mama.dataType.UnionDynamicEvent;
import oct.mama.model.DynamicSyncDataModel;
import oct.mama.model.UnionDynamicCommentModel;
import oct.mama.model.UnionDynamicItemModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.UIUtils;
import oct.mama.view.FollowView;
import oct.mama.view.MyRatingView;
import oct.mama.widget.SpanTextView;
import oct.mama.widget.WrapContentListView;

public class UnionDynamicListAdapter$ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
		AdapterView.OnItemClickListener, FollowView.onCheckChangeListener {

	/**
	 * Owning adapter; every handler reads the context, the item models, the dialogs and the API
	 * clients from it.
	 */
	final UnionDynamicListAdapter adapter;

	ImageView levelImage;
	SimpleDraweeView avatarImage;
	ImageView ivAppraiseGroup;
	TextView nameTextView;
	TextView timeTextView;
	FollowView followButton;
	SimpleDraweeView mainImageView;
	View tvRating;
	MyRatingView mrvRating;
	ImageView wantImageView;
	SpanTextView contentTextView;

	View goodsAppraise;
	SimpleDraweeView imgAppraise;
	TextView txtAppraiseTitle, txtAppraiseContent;
	TextView txtAppraiseMarketPrice, txtAppraiseSalePrice;

	View referView;
	SimpleDraweeView referAvatar;
	TextView referTitleTextView;
	TextView referContext;

	View bottomActionView;
	public TextView commentTextView;
	ImageView likeImageView;
	TextView likeTextView;
	View commentView;

	public WrapContentListView commentListView;
	TextView moreCommentTextView;
	public TextView postCommentTextView;

	RecyclerView recyclerViewTag;
	TagAdapter tagAdapter;

	/**
	 * Comment list adapter for this card, passed to commentListener and read by onItemClick to
	 * find the tapped comment.
	 */
	UnionDynamicCommentAdapter commentAdapter;

	public UnionDynamicListAdapter$ItemViewHolder(UnionDynamicListAdapter unionDynamicListAdapter_,
			View parent) {
		super(parent);
		adapter = unionDynamicListAdapter_;
		// 记录顶部图标
		levelImage = (ImageView) parent.findViewById(R.id.image_level);
		avatarImage = (SimpleDraweeView) parent.findViewById(R.id.image_avatar);
		// 记录菜妈羊毛党标志
		ivAppraiseGroup = (ImageView) parent.findViewById(R.id.iv_appraise_group);
		nameTextView = (TextView) parent.findViewById(R.id.text_name);
		timeTextView = (TextView) parent.findViewById(R.id.text_time);
		followButton = (FollowView) parent.findViewById(R.id.button_follow);
		mainImageView = (SimpleDraweeView) parent.findViewById(R.id.image_main);
		tvRating = parent.findViewById(R.id.tv_rating);
		mrvRating = (MyRatingView) parent.findViewById(R.id.mrv_rating);
		wantImageView = (ImageView) parent.findViewById(R.id.image_want);
		contentTextView = (SpanTextView) parent.findViewById(R.id.text_content);

		goodsAppraise = parent.findViewById(R.id.appraise_view);
		imgAppraise = (SimpleDraweeView) goodsAppraise.findViewById(R.id.img_goods_appraise);
		txtAppraiseTitle = (TextView) goodsAppraise.findViewById(R.id.txt_goods_title_appraise);
		txtAppraiseContent = (TextView) goodsAppraise.findViewById(R.id.txt_goods_content_appraise);
		txtAppraiseMarketPrice = (TextView) goodsAppraise.findViewById(R.id.txt_goods_market_pricee_appraise);
		txtAppraiseSalePrice = (TextView) goodsAppraise.findViewById(R.id.txt_goods_sale_price_appraise);

		referView = parent.findViewById(R.id.refer_view);
		referAvatar = (SimpleDraweeView) referView.findViewById(R.id.image_refer_avatar);
		referTitleTextView = (TextView) referView.findViewById(R.id.text_title);
		referContext = (TextView) referView.findViewById(R.id.text_context);

		bottomActionView = parent.findViewById(R.id.action_bottom_holder);
		commentTextView = (TextView) parent.findViewById(R.id.text_comment);
		likeImageView = (ImageView) parent.findViewById(R.id.image_like);
		likeTextView = (TextView) parent.findViewById(R.id.text_like);
		commentView = parent.findViewById(R.id.comment_holder);

		commentListView = (WrapContentListView) commentView.findViewById(R.id.listview_comment);
		moreCommentTextView = (TextView) commentView.findViewById(R.id.text_more_comment);
		postCommentTextView = (TextView) commentView.findViewById(R.id.text_post_comment);

		recyclerViewTag = (RecyclerView) parent.findViewById(R.id.recyclerview_tag);

		// The tag list scrolls horizontally and does not reverse its layout.
		tagAdapter = new TagAdapter(adapter.mContext);
		recyclerViewTag.setLayoutManager(new LinearLayoutManager(adapter.mContext, LinearLayoutManager.HORIZONTAL,
				false));
		recyclerViewTag.setAdapter(tagAdapter);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		((Activity) adapter.mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int width = mDisplayMetrics.widthPixels;
		int mm = UIUtils.dip2px(195);

		// The name can be at most the screen width minus the pixel value UIUtils.dip2px(195)
		// returns.
		nameTextView.setMaxWidth(width - mm);
		followButton.setCheckChangeListener(this);

		avatarImage.setOnClickListener(this);
		nameTextView.setOnClickListener(this);
		contentTextView.setOnClickListener(this);
		ivAppraiseGroup.setOnClickListener(this);

		commentListView.setOnItemClickListener(this);

		wantImageView.setOnClickListener(this);
		moreCommentTextView.setOnClickListener(this);
		postCommentTextView.setOnClickListener(this);
		goodsAppraise.setOnClickListener(this);

		referView.setOnClickListener(this);
		commentTextView.setOnClickListener(this); // consult
		parent.findViewById(R.id.text_consult).setOnClickListener(this);
		likeImageView.setOnClickListener(this);
		likeTextView.setOnClickListener(this);

		// The card root also gets this listener, so taps on it and on contentTextView, which have
		// no case of their own, reach the default branch of onClick.
		parent.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Taps on a holder with no adapter position are dropped entirely, which covers every
		// branch below.
		if (getAdapterPosition() != RecyclerView.NO_POSITION) {
			int modelPosition = adapter.getItemModelPosition(getAdapterPosition());
			switch (view.getId()) {
			// Java tries every case label before default, so placing default first does not catch
			// ids that have their own case.
			default: {
				UnionDynamicItemModel item = adapter.getItem(modelPosition);
				if (item.getEvent() == UnionDynamicEvent.POST_SALESCATEGORY)
					MobclickAgent.onEvent(adapter.mContext, "FEED_LIST_CATEGORY");
				ConnectUtils.handleMmlmUri(adapter.mContext, item.getUrl());
				break;
			}
			case R.id.refer_view: {
				ConnectUtils.handleMmlmUri(adapter.mContext, adapter.getItem(modelPosition).getRefererUrl());
				// 代表晒单引用的点击量
				MobclickAgent.onEvent(adapter.mContext, "FEED_LIST_QUOTE");
				break;
			}
			case R.id.image_avatar:
			case R.id.text_name: {

				// If adapterType is not 0, 1 or 2, no analytics event is logged, but the profile
				// still opens.
				if (adapter.adapterType == 1) {
					// 联盟列表点击用户头像或昵称的点击量
					MobclickAgent.onEvent(adapter.mContext, "FEED_UNION_USER");
				} else if (adapter.adapterType == 2) {
					// 发现列表点击用户头像或昵称的点击量
					MobclickAgent.onEvent(adapter.mContext, "FEED_DISCOVERY_USER");
				} else if (adapter.adapterType == 0) {
					// 我要分享里点击帮手的点击量
					MobclickAgent.onEvent(adapter.mContext, "FEED_HELP_USER");
				}

				adapter.mContext.startActivity(PersonalPageGuestActivity.getIntent(adapter.mContext,
						adapter.getItem(modelPosition).getUserId()));

				break;
			}
			case R.id.image_want: {
				UnionDynamicItemModel item = adapter.getItem(modelPosition);

				// Trial-report articles open their referer URL. Every other item opens its
				// purchase URL, and only when that URL is not empty; otherwise the tap does
				// nothing.
				if (item.getEvent() == UnionDynamicEvent.POST_ARTICLE && item.getCategoryCode() == CategoryCode.TRIAL_REPORT) {
					ConnectUtils.handleMmlmUri(adapter.mContext, item.getRefererUrl());
				} else {
					if (!TextUtils.isEmpty(item.getPurchaseUrl())) {
						ConnectUtils.handleMmlmUri(adapter.mContext, item.getPurchaseUrl());
						MobclickAgent.onEvent(adapter.mContext, "FEED_LIST_BUY");
					}
				}

				break;
			}
			case R.id.text_comment:
			case R.id.text_consult: {
				// Only the view's visibility is toggled here; the item model is not changed.
				if (commentView.getVisibility() == View.VISIBLE) {
					commentView.setVisibility(View.GONE);
				} else {
					commentView.setVisibility(View.VISIBLE);
				}
				MobclickAgent.onEvent(adapter.mContext, "FEED_LIST_COMMENT");
				break;
			}
			case R.id.image_like:
			case R.id.text_like: {
				like(modelPosition);
				break;
			}

			case R.id.text_more_comment: {
				MobclickAgent.onEvent(adapter.mContext, "FEED_LIST_ALLCOMMENT");
				UnionDynamicItemModel item = adapter.getItem(modelPosition);
				// An empty item URL makes the tap log the event and do nothing else.
				if (!TextUtils.isEmpty(item.getUrl())) {
					// URLs containing "feed_info" open the native details screen, scrolled to the
					// comments. Other URLs get "&_scrollTo=comment" appended and go through
					// handleMmlmUri.
					if (item.getUrl().contains("feed_info")) {
						Intent intent = new Intent(adapter.mContext, UnionDynamicDetails.class);
						intent.putExtra("id", adapter.getItem(modelPosition).getId());
						intent.putExtra("scroll_to_comment", true);
						adapter.mContext.startActivity(intent);
					} else {
						ConnectUtils.handleMmlmUri(adapter.mContext, item.getUrl() + "&_scrollTo=comment");
					}
				}
				break;
			}
			case R.id.text_post_comment: {
				if (adapter.commentListener != null) {
					// The index -1 is passed where onItemClick passes the tapped comment's index,
					// so the listener receives no comment to reply to.
					adapter.commentListener.replyComment(-1, view, commentAdapter, adapter.getItem(modelPosition), this);
					MobclickAgent.onEvent(adapter.mContext, "FEED_LIST_COMMENTINPUT");
				}
				break;
			}
			case R.id.appraise_view : { // 感谢晒单链接点击
				ConnectUtils.handleMmlmUri(adapter.mContext, adapter.getItem(modelPosition).getRefererUrl());
				break;
			}
			// 点击羊毛或者姐妹贴的logo，跳转到帮助页面
			case R.id.iv_appraise_group : {
				Intent intent = new Intent(adapter.mContext,
						CommonWebView.class);
				intent.putExtra("url", ConnectUtils
						.getUrlByRelativePath("/index.php?id=84&c=help&a=detail&m=foundation"));
				adapter.mContext.startActivity(intent);
			}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on the signed-in user's own comment opens the delete dialog. A tap on anyone
		// else's comment is passed to commentListener as a reply target, and nothing happens when
		// no listener is set.
		final UnionDynamicCommentModel item = commentAdapter.getItem(position);
		if (item.getUserId() == adapter.mmContext.getUserId()) {
			adapter.mDeleteCommentDialog.setRightButtonClickListener(new UnionDynamicListAdapter$ItemViewHolder$1(this, item));
			adapter.mDeleteCommentDialog.show();
		} else if (adapter.commentListener != null) {
			UnionDynamicItemModel itemModel = adapter.getItem(adapter.getItemModelPosition(getAdapterPosition()));
			adapter.commentListener.replyComment(position, view, commentAdapter, itemModel, this);
		}
	}

	private void like(int modelPosition) {
		// A signed-out user is sent to sign-in, and the item is left unchanged.
		if (!adapter.mmContext.hasLogin()) {
			adapter.mContext.startActivity(ConnectUtils.getSignInIntent(adapter.mContext, null, false));
		} else {
			UnionDynamicItemModel item = adapter.getItem(modelPosition);
			RequestParams params = new RequestParams();
			params.put("type", "great");
			params.put("entity_type", item.getEntityType());
			params.put("entity_id", item.getEntityId());
			int num;
			// The like state flips locally before the request is sent. For example, a liked item
			// with a count of 5 becomes unliked with 4 and shows the unlike-number text. A count
			// of 1 drops to 0, and the plain thumb description is shown instead of a number.
			if (item.isHasLike()) {
				item.setHasLike(false);
				num = item.getLike() - 1;
				item.setLike(num);
				if (num != 0) {
					likeTextView.setText(MessageFormat.format(adapter.mContext.getString(R.string.xlmm_unlike_number), num));
				} else {
					likeTextView.setText(R.string.xlmm_thumb_description);
				}
				likeImageView.setImageResource(R.drawable.like_thumb_before_icon);
				Animation animation = AnimationUtils.loadAnimation(adapter.mContext, R.anim.wi_like_anim);
				likeImageView.startAnimation(animation);
				// Unlike uses a generic result handler with no item-specific data.
				adapter.mStatisticApi.unlike(adapter.mContext, params, new GenericResultResponseHandler<>(
						GenericResult.class, adapter.mContext, false));
			} else {
				item.setHasLike(true);
				num = item.getLike() + 1;

				item.setLike(num);
				likeTextView.setText(MessageFormat.format(adapter.mContext.getString(R.string.xlmm_like_number), num));
				Animation animation = AnimationUtils.loadAnimation(adapter.mContext, R.anim.wi_like_anim);
				likeImageView.setImageResource(R.drawable.like_thumb_after_icon);
				likeImageView.startAnimation(animation);
				// The entity id is handed to the like callback object along with the result type
				// and context.
				final int commentId = item.getEntityId();
				adapter.mStatisticApi.like(adapter.mContext, params, new UnionDynamicListAdapter$ItemViewHolder$2(
						this, LikeResult.class, adapter.mContext, false, commentId));
			}
			// After either branch, the new like flag and count are sent through
			// adapter.sendSyncData, keyed by the item id rather than the entity id used in the
			// request.
			DynamicSyncDataModel model = new DynamicSyncDataModel();
			model.setId(item.getId());
			model.setHasChangeLike(true);
			model.setIsLike(item.isHasLike());
			model.setLikeNum(item.getLike());
			adapter.sendSyncData(model);
		}
	}

	@Override
	public void onCheckChange(FollowView followView, boolean checked) {
		if (getAdapterPosition() != RecyclerView.NO_POSITION) {
			// Any adapterType other than 2 or 1, including 0, falls to the last branch.
			if (adapter.adapterType == 2) {
				// 发现页point/assistant型feeds卡片右上角一键关注按钮的点击量
				MobclickAgent.onEvent(adapter.mContext, "FEED_JX_FOLLOW");
			} else if (adapter.adapterType == 1) {
				// 联盟列表一键关注
				MobclickAgent.onEvent(adapter.mContext, "FEED_GROUP_FOLLOW");
			} else {
				// 我要分享里点击头像右边帮手的一键关注
				MobclickAgent.onEvent(adapter.mContext, "FEED_HELP_FOLLOW");
			}
			final int modelPosition = adapter.getItemModelPosition(getAdapterPosition());
			final int userId = adapter.getItem(modelPosition).getUserId();

			// 遍历所有的item，获取相同用户，并更新
			for (int i = 0; i < adapter.mItemModels.size(); i++) {
				if (userId == adapter.getItem(i).getUserId()) {
					adapter.getItem(i).setFollowed(checked);
				}
			}
			adapter.notifyDataSetChanged();
			// The intent is not sent here; it is handed to the follow or unfollow callback
			// together with the user id.
			final Intent intent = new Intent("USER_CONCERN_CHANGE");
			intent.putExtra("uid", userId);
			intent.putExtra("DATA_CONCERNED", checked);

			// The follow button is disabled before either request is issued.
			followButton.setEnabled(false);
			if (checked) {
				adapter.mRationApi.follow(adapter.mContext, new RequestParams("uid", userId),
						new UnionDynamicListAdapter$ItemViewHolder$3(this, FollowResult.class, adapter.mContext, false, intent, userId));
			} else {
				adapter.mRationApi.unfollow(adapter.mContext, new RequestParams("uid", userId),
						new UnionDynamicListAdapter$ItemViewHolder$4(this, FollowResult.class, adapter.mContext, false, intent, userId));
			}
		}
	}

}
