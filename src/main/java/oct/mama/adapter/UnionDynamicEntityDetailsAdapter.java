/*
 * Lists the root comments of a feed item. Each row shows the commenter's avatar, level-styled
 * name, group, time and text, plus a nested list of replies rendered by
 * UnionDynamicEntityItemAdapter. getView reuses rows through a ViewHolder that also handles clicks
 * on the row's avatar, name, body layout, group badge and reply list, and it finds the current
 * item through the position stored at bind time. Clicking a comment either deletes one's own
 * comment after confirmation or opens CommonEditor to reply. Both paths cast the context to
 * UnionDynamicDetails, so the adapter must be built with that activity.
 */
package oct.mama.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.activity.CommonEditor;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.PersonalPageGuestActivity;
import oct.mama.activity.UnionDynamicDetails;
import oct.mama.alert.ConfirmDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICommentApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MMContext;
import oct.mama.model.ViewCommentItemModel;
import oct.mama.model.ViewCommentModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.CoolNameByLevelUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.widget.WrapContentListView;

public class UnionDynamicEntityDetailsAdapter extends ArrayAdapter<ViewCommentModel> {

	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	private CoolNameByLevelUtils mCoolNameByLevelUtils;
	/**
	 * Shared by every row: each delete click replaces it with a new dialog, and the confirm
	 * listener dismisses whatever dialog this field holds when it fires.
	 */
	ConfirmDialog mConfirmDialog;
	/**
	 * Intent extra key under which the reply editor receives the position of the root comment in
	 * this adapter.
	 */
	public static final String DETAIL_COMMENT_POSITION = "detail_comment_position";

	MMContext mmContext;

	ICommentApi mCommentApi;

	/**
	 * Looks up the image loader, level-name helper, app context and comment API once so getView
	 * and the click handlers reuse them. getView inflates item_comment itself rather than relying
	 * on ArrayAdapter's default binding.
	 */
	public UnionDynamicEntityDetailsAdapter(Context context) {
		super(context, R.layout.item_comment);
		inflater = LayoutInflater.from(context);

		imageLoader = ImageLoader.getInstance();

		mCoolNameByLevelUtils = CoolNameByLevelUtils.getInstance();
		mmContext = MMContext.context();
		mCommentApi = ApiInvoker.getInvoker(ICommentApi.class);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row wires all of its listeners to its holder once. Recycled rows keep those
		// listeners and are only rebound below, so the listeners must read row data through
		// holder.index rather than a captured item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_comment, parent, false);
			holder = new ViewHolder();
			holder.userImg = (ImageView) convertView.findViewById(R.id.user_img);
			holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.userGroup = (TextView) convertView.findViewById(R.id.tv_user_group);
			holder.imageUserLevel = (ImageView) convertView.findViewById(R.id.image_user_level);
			holder.ivAppraiseGroup = (ImageView) convertView.findViewById(R.id.image_appraise_group);
			holder.userTime = (TextView) convertView.findViewById(R.id.user_time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.listView = (WrapContentListView) convertView.findViewById(R.id.listView);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.list = (LinearLayout) convertView.findViewById(R.id.list);
			// Each row owns its own reply adapter, which is cleared and refilled on every bind.
			holder.adapter = new UnionDynamicEntityItemAdapter(getContext());
			holder.listView.setAdapter(holder.adapter);
			holder.listView.setOnItemClickListener(holder);
			holder.userImg.setOnClickListener(holder);
			holder.userName.setOnClickListener(holder);
			holder.layout.setOnClickListener(holder);
			holder.ivAppraiseGroup.setOnClickListener(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ViewCommentModel data = getItem(position);

		// The group badge is shown only when the root comment's isIdentGroup is true.
		if (data.getRoot().isIdentGroup()) {
			holder.ivAppraiseGroup.setVisibility(View.VISIBLE);
		} else {
			holder.ivAppraiseGroup.setVisibility(View.GONE);
		}
		
		// 头像
		imageLoader.displayImage(PictureUtils.getPictureAccessUrl(data.getRoot().getAvatarUrl(), PictureSize.MINI),
				holder.userImg, PictureUtils.getAvatarUserDisplayOption());
		holder.userName.setText(mCoolNameByLevelUtils.getUserName(data.getRoot().getUserName(), data
				.getRoot().getUserLevel()));
		mCoolNameByLevelUtils.setLevelImage(holder.imageUserLevel, data.getRoot().getUserLevel(), false);
		// 组织
		if (data.getRoot().getUserGroupSourceName() != null) {
			holder.userGroup.setText(MessageFormat.format("({0})", data.getRoot().getUserGroupSourceName()));
			holder.userGroup.setVisibility(View.VISIBLE);
		} else {
			holder.userGroup.setText("");
			holder.userGroup.setVisibility(View.GONE);
		}
		// Click handlers look up getItem(index) at click time, so this must be refreshed on every
		// bind, recycled rows included.
		holder.setPosition(position);
		holder.userTime.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm:ss", data.getRoot().getPublishTime()));
		holder.content.setText(data.getRoot().getContent());
		// The reply container is hidden when the children list is null or empty.
		if (data.getChildren() == null || data.getChildren().size() == 0) {
			holder.list.setVisibility(View.GONE);
		} else {
			holder.list.setVisibility(View.VISIBLE);
		}
		// Cleared first because after recycling the holder's adapter may still hold the previous
		// row's replies.
		holder.adapter.clear();
		if (data.getChildren() != null) {
			holder.adapter.addAll(data.getChildren());
		}

		return convertView;

	}

	/**
	 * Sets the level on every root comment whose author matches the logged-in user's id, then
	 * redraws so names and level icons use the new value. Replies held in getChildren are left
	 * unchanged.
	 */
	public void updateUserLevel(int level) {

		for (int i = 0; i < getCount(); i++) {

			ViewCommentModel comment = getItem(i);
			if (comment.getRoot().getFromUser() == mmContext.getUserId()) {
				comment.getRoot().setUserLevel(level);
			}

		}

		notifyDataSetChanged();
	}

	/**
	 * Holds one row's views and acts as that row's click handler; index ties it to the root
	 * comment it currently shows.
	 */
	class ViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {

		TextView content;
		WrapContentListView listView;
		UnionDynamicEntityItemAdapter adapter;
		ImageView userImg;
		ImageView imageUserLevel;
		ImageView ivAppraiseGroup;
		TextView userName;
		TextView userGroup;
		TextView userTime;
		LinearLayout layout;
		LinearLayout list;
		int index;

		public void setPosition(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			// Avatar and name open the author's guest page, and the group badge opens a help page.
			// The remaining registered view, the body layout, falls to default for
			// delete-or-reply.
			switch (v.getId()) {
			case R.id.user_img:
			case R.id.tv_user_name:
				MobclickAgent.onEvent(UnionDynamicEntityDetailsAdapter.this.getContext(),
						"FEED_DETAIL_ROOT_COMMENT_USER");
				UnionDynamicEntityDetailsAdapter.this.getContext().startActivity(
						PersonalPageGuestActivity.getIntent(UnionDynamicEntityDetailsAdapter.this
								.getContext(), UnionDynamicEntityDetailsAdapter.this.getItem(index).getRoot()
								.getFromUser()));
				break;
			case R.id.image_appraise_group:
				Intent intent = new Intent(UnionDynamicEntityDetailsAdapter.this.getContext(), CommonWebView.class);
				// ConnectUtils turns the relative help path into a full URL, which reaches
				// CommonWebView as the "url" extra.
				intent.putExtra("url", ConnectUtils
						.getUrlByRelativePath("/index.php?id=84&c=help&a=detail&m=foundation"));
				UnionDynamicEntityDetailsAdapter.this.getContext().startActivity(intent);
				break;
			default:
				// Users who are not logged in are sent to sign-in instead of getting either
				// action.
				if (!mmContext.hasLogin()) {
					UnionDynamicEntityDetailsAdapter.this.getContext().startActivity(
							ConnectUtils.getSignInIntent(UnionDynamicEntityDetailsAdapter.this.getContext(),
									null, false));
				} else {
					final ViewCommentItemModel root = UnionDynamicEntityDetailsAdapter.this.getItem(index)
							.getRoot();
					// Own comment: confirm, then delete. Someone else's comment: open the reply
					// editor.
					if (mmContext.getUserId() == root.getFromUser()) {
						mConfirmDialog = new ConfirmDialog(UnionDynamicEntityDetailsAdapter.this.getContext(),
								R.string.confirm_to_delete_comment);
						mConfirmDialog.show();
						mConfirmDialog.setRightButtonClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The delete request is sent and the row is removed locally at
								// once, without waiting for the response handler. The activity is
								// then given the new count of root comments. index is read when
								// the confirm button is pressed.
								mConfirmDialog.dismiss();
								RequestParams requestParams = new RequestParams();
								requestParams.put("comment_id", root.getId());
								mCommentApi.delComment(UnionDynamicEntityDetailsAdapter.this.getContext(),
										requestParams, new GenericResultResponseHandler<>(GenericResult.class,
												UnionDynamicEntityDetailsAdapter.this.getContext()));
								UnionDynamicEntityDetailsAdapter.this.remove(UnionDynamicEntityDetailsAdapter.this
										.getItem(index));
								((UnionDynamicDetails) UnionDynamicEntityDetailsAdapter.this.getContext())
										.setCommentFlag(true, UnionDynamicEntityDetailsAdapter.this.getCount());

								UnionDynamicEntityDetailsAdapter.this.notifyDataSetChanged();
							}
						});
					} else {
						// intent is the variable declared in the badge case, because switch cases
						// share one scope. It is assigned here, not redeclared. The reply goes
						// through the activity's startActivityForResult with REQUEST_COMMENT so
						// UnionDynamicDetails receives the editor result.
						intent = new Intent(UnionDynamicEntityDetailsAdapter.this.getContext(), CommonEditor.class);
						intent.putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_COMMENT);
						// 要回复的评论ID
						intent.putExtra("to_comment", root.getId());
						// 要回复的评论用户名
						intent.putExtra("to_comment_username", root.getUserName());
						// 该评论在动态内容列表中的位置
						intent.putExtra(DETAIL_COMMENT_POSITION, index);
						((UnionDynamicDetails) UnionDynamicEntityDetailsAdapter.this.getContext()).startActivityForResult(
								intent, UnionDynamicDetails.REQUEST_COMMENT);
					}
				}
				break;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			// Handles taps on a reply in the nested list. position indexes the root comment's
			// children list, whose order matches the order the nested adapter was filled in.
			if (!mmContext.hasLogin()) {
				UnionDynamicEntityDetailsAdapter.this.getContext().startActivity(
						ConnectUtils.getSignInIntent(UnionDynamicEntityDetailsAdapter.this.getContext(), null,
								false));
			} else {
				final ViewCommentItemModel model = UnionDynamicEntityDetailsAdapter.this.getItem(index)
						.getChildren().get(position);
				if (mmContext.getUserId() == model.getFromUser()) {
					mConfirmDialog = new ConfirmDialog(UnionDynamicEntityDetailsAdapter.this.getContext(),
							R.string.confirm_to_delete_comment);
					mConfirmDialog.show();
					mConfirmDialog.setRightButtonClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mConfirmDialog.dismiss();
							// The reply is removed from the model's children list, not from the
							// nested adapter, which keeps its own copy. The outer
							// notifyDataSetChanged rebinds the row and refills that adapter from
							// the model.
							RequestParams requestParams = new RequestParams();
							requestParams.put("comment_id", model.getId());
							mCommentApi.delComment(
									UnionDynamicEntityDetailsAdapter.this.getContext(),
									requestParams,
									new GenericResultResponseHandler<>(GenericResult.class,
											UnionDynamicEntityDetailsAdapter.this.getContext()));
							// 在下面设置，动态列表的回复数
							UnionDynamicEntityDetailsAdapter.this.getItem(index).getChildren().remove(position);
							((UnionDynamicDetails) UnionDynamicEntityDetailsAdapter.this.getContext())
									.setCommentFlag(true, UnionDynamicEntityDetailsAdapter.this.getCount());
							// When the last reply is removed, this holder's reply container (its
							// list field) is hidden immediately.
							if (UnionDynamicEntityDetailsAdapter.this.getItem(index).getChildren() == null
									|| UnionDynamicEntityDetailsAdapter.this.getItem(index).getChildren()
											.size() == 0) {
								list.setVisibility(View.GONE);
							}
							adapter.notifyDataSetChanged();
							UnionDynamicEntityDetailsAdapter.this.notifyDataSetChanged();
						}
					});
				} else {
					Intent intent = new Intent(UnionDynamicEntityDetailsAdapter.this.getContext(),
							CommonEditor.class);
					intent.putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_COMMENT);
					// 要回复的评论ID
					intent.putExtra("to_comment", model.getId());
					// 要回复的评论用户名
					intent.putExtra("to_comment_username", model.getUserName());
					// 该评论在动态内容列表中的位置
					intent.putExtra(DETAIL_COMMENT_POSITION, index);
					((UnionDynamicDetails) UnionDynamicEntityDetailsAdapter.this.getContext()).startActivityForResult(
							intent, UnionDynamicDetails.REQUEST_COMMENT);
					// Of the two reply paths, only this one logs the FEED_DETAIL_REPLY analytics
					// event.
					MobclickAgent.onEvent(UnionDynamicEntityDetailsAdapter.this.getContext(),
							"FEED_DETAIL_REPLY");
				}
			}
		}
	}
}
