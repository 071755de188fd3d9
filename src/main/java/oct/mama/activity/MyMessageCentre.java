package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import oct.mama.R;
import oct.mama.alert.LoadingWindow;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IMessageApi;
import oct.mama.apiResult.PushPageResult;
import oct.mama.apiResult.RemindPageResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.NtfEventType;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.globalVar.MobileConfig;
import oct.mama.model.PushNotificationModel;
import oct.mama.model.UserNotificationModel;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.UIUtils;
import oct.mama.view.BadgeNumberView;

/**
 * 我的--我的消息
 */
public class MyMessageCentre extends BaseMamaActivity implements
		View.OnClickListener, PropertyChangeListener {
	public static final String MESSAGE_TYPE = "message_type";
	public static final String TYPE_SYSTEM_MESSAGE = "message";
	public static final String TYPE_REMIND = "remind";
	private BadgeNumberView systemNumberView, remindNumberView;

	private LinearLayout leftLayout, rightLayout;
	private TextView leftText, rightText;
	private View leftLine, rightLine;

	private View remindTimeLine;

	private PullToRefreshListView refreshListView;
	private ListView listview;

	private RelativeLayout emptyView;
	private TextView emptyText;

	private boolean status = true;
	private final boolean SYSTEM_MESSAGE = true;
	private final boolean REMIND = false;
	private int pink, grey;

	private SystemMessageAdapter pushAdapter;
	private RemindAdapter remindAdapter;
	private LoadingWindow loadingWindow;

	private ImageLoader imageLoader;
	private View view;
	private int systemMessageAdCurrentLocation, systemMessageTop,
			remindAdCurrentLocation, remindTop;

	/**
	 * The more flags mirror the server's hasMore value from the last successful page of each tab.
	 */
	private boolean leftMore;
	private int leftOffset = 0;
	private int leftCount = 0;
	private boolean rightMore;
	private int rightOffset;
	private int rightCount = 0;
	/**
	 * Page size sent to both endpoints. It is also used to decide whether a response filled a full
	 * page.
	 */
	private int pageSize = 5;
	private boolean isFirstOpenRemind=true;

	private IMessageApi api = ApiInvoker.getInvoker(IMessageApi.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_centre);

		leftLayout = (LinearLayout) findViewById(R.id.message_centre_left_layout);
		rightLayout = (LinearLayout) findViewById(R.id.message_centre_right_layout);
		leftText = (TextView) findViewById(R.id.message_centre_left_text);
		rightText = (TextView) findViewById(R.id.message_centre_right_text);
		leftLine = findViewById(R.id.message_centre_left_line);
		rightLine = findViewById(R.id.message_centre_right_line);
		remindTimeLine = findViewById(R.id.remind_time_line);

		refreshListView = (PullToRefreshListView) findViewById(R.id.message_centre_list_view);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listview = refreshListView.getRefreshableView();

		systemNumberView = (BadgeNumberView) findViewById(R.id.system_message_number);
		remindNumberView = (BadgeNumberView) findViewById(R.id.remind_number);

		systemNumberView.setNumberText(mmContext.getUnreadMsgCount());
		remindNumberView.setNumberText(mmContext.getUnreadRemindCount());

		// These registrations are paired with the removals in onDestroy. Without the removals the
		// activity would keep receiving callbacks after it is destroyed.
		mmContext.registerListener("unreadMsgCount", this);
		mmContext.registerListener("unreadRemindCount", this);

		emptyView = (RelativeLayout) findViewById(R.id.message_centre_empty_view);
		emptyText = (TextView) findViewById(R.id.empty_content_viewstub_text);

		pink = getResources().getColor(R.color.dark_pink);
		grey = getResources().getColor(R.color.grey_text);

		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);

		pushAdapter = new SystemMessageAdapter(this,
				R.layout.system_message_list_view_item);
		remindAdapter = new RemindAdapter(this, R.layout.remind_listview_item);
		loadingWindow = new LoadingWindow(this);
		loadingWindow.show();

		imageLoader = ImageLoader.getInstance();

		Intent intent = getIntent();
		String messageType = TYPE_SYSTEM_MESSAGE;
		// getStringExtra returns null when the extra is absent. Calling equalsIgnoreCase on the
		// constant tolerates that, and any value other than "remind" opens the system tab.
		if (intent != null) {
			messageType = intent.getStringExtra(MESSAGE_TYPE);
		}

		if (TYPE_REMIND.equalsIgnoreCase(messageType)) {
			onClick(rightLayout);
		} else {
			systemMessage();
		}

		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// status is true for the system tab and false for the remind tab, matching
						// SYSTEM_MESSAGE and REMIND.
						if (status == SYSTEM_MESSAGE) {
							// A pull down resets paging to the first page and drops the loaded
							// rows before fetching again.
							leftOffset = 0;
							leftCount = 0;
							if (pushAdapter.getCount() > 0) {
								pushAdapter.clear();
							}
							systemMessage();
						} else {
							rightOffset = 0;
							rightCount = 0;
							if (remindAdapter.getCount() > 0) {
								remindAdapter.clear();
							}
							remind();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (status == SYSTEM_MESSAGE) {
							// leftMore is only set by a successful response. Until then it is
							// false, so pulling up shows "no more".
							if (!leftMore) {

								Toast.makeText(MyMessageCentre.this,
										R.string.no_more, Toast.LENGTH_SHORT)
										.show();

								// onRefreshComplete is not called inside the pull callback. The
								// handler posts it to the UI thread so the list can leave its
								// refreshing state after this listener returns.
								new Thread(new Runnable() {

									@Override
									public void run() {
										handler.sendEmptyMessage(1);
									}
								}).start();
							} else {
								systemMessage();
							}

						} else {
							if (!rightMore) {
								Toast.makeText(MyMessageCentre.this,
										R.string.no_more, Toast.LENGTH_SHORT)
										.show();

								new Thread(new Runnable() {

									@Override
									public void run() {
										handler.sendEmptyMessage(1);
									}
								}).start();
							} else {
								remind();
							}

						}

					}
				});

	}

	/**
	 * Any message ends the pull-to-refresh state. It is used when there is nothing more to load.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			refreshListView.onRefreshComplete();

		};
	};

	@Override
	public void onClick(View view) {
		// The tapped tab is disabled so repeated taps do nothing. Each branch re-enables only the
		// other tab.
		view.setEnabled(false);
		switch (view.getId()) {
		case R.id.message_centre_left_layout:
			status = SYSTEM_MESSAGE;
			remindTimeLine.setVisibility(View.GONE);
			leftText.setTextColor(pink);
			leftLine.setVisibility(View.VISIBLE);
			rightText.setTextColor(grey);
			rightLine.setVisibility(View.INVISIBLE);
			if (pushAdapter.getCount() == 0) {
				systemMessage();
			} else {
				emptyView.setVisibility(View.GONE);
			}
			// The empty view is detached here. afterCallback attaches it again only when the
			// adapter is still empty.
			listview.setEmptyView(null);
			listview.setAdapter(pushAdapter);
			rightLayout.setEnabled(true);
			break;

		case R.id.message_centre_right_layout:
			status = REMIND;
			// The loading window is shown only the first time the remind tab opens. onCreate has
			// already shown it once for the initial tab.
			if (isFirstOpenRemind) {
				loadingWindow.show();
				isFirstOpenRemind=false;
			}
			remindTimeLine.setVisibility(View.VISIBLE);
			leftText.setTextColor(grey);
			leftLine.setVisibility(View.INVISIBLE);
			rightText.setTextColor(pink);
			rightLine.setVisibility(View.VISIBLE);
			if (remindAdapter.getCount() == 0) {
				remind();
			} else {
				emptyView.setVisibility(View.GONE);
			}
			listview.setEmptyView(null);
			listview.setAdapter(remindAdapter);
			leftLayout.setEnabled(true);
			break;
		}

	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		super.propertyChange(event);
		// Listeners may be notified off the UI thread, so badge updates are posted to it.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String propertyName = event.getPropertyName();
				switch (propertyName) {
				case "unreadMsgCount":
					systemNumberView
							.setNumberText(mmContext.getUnreadMsgCount());
					break;
				case "unreadRemindCount":
					remindNumberView
							.setNumberText(mmContext.getUnreadRemindCount());
					break;
				}

			}
		});

	}

	/**
	 * 得到系统消息
	 */

	private void systemMessage() {
		// Computes the offset of the next page from the number of full pages already taken. For
		// example, pageSize 5 and leftCount 2 give offset 10.
		leftOffset = pageSize * leftCount;
		RequestParams params = new RequestParams();
		params.put("offset", leftOffset);
		params.put("page_size", pageSize);
		// Both tabs stay unclickable while a request is in flight. afterCallback restores them
		// whether the request succeeded or failed.
		leftLayout.setClickable(false);
		rightLayout.setClickable(false);
		emptyText.setText(R.string.loading_now);
		api.pushPage(this, params, new GenericResultResponseHandler<PushPageResult>(
				PushPageResult.class, this, false) {

			@Override
			public void onSuccess(PushPageResult t) {
				if (t.getCode() == 0) {
					// A successful load of the system list clears its unread badge count.
					mmContext.setUnreadMsgCount(0);
					leftMore = t.getHasMore();
					if (t.getNotifications() != null) {
						// leftCount advances only when the page came back full and the server
						// reports more. After a short page the next request reuses the same
						// offset.
						if (t.getNotifications().size() == pageSize
								&& leftMore) {
							leftCount++;
						}
						pushAdapter.addAll(t.getNotifications());
						// Saves the first visible row and its top offset before setAdapter,
						// because setting the adapter again resets the scroll to the top.
						systemMessageAdCurrentLocation = listview
								.getFirstVisiblePosition();
						view = listview.getChildAt(0);
						// getChildAt(0) is null when the list has no laid-out rows, so the top
						// falls back to 0.
						systemMessageTop = view == null ? 0 : view.getTop();
						listview.setAdapter(pushAdapter);
						// 重新设置适配器后恢复原来的滚动位置
						listview.setSelectionFromTop(
								systemMessageAdCurrentLocation,
								systemMessageTop);
					}

				} else {
					super.onFailure(t);
				}
			}

			@Override
			protected void afterCallback() {
				super.afterCallback();
				// 刷新完成
				refreshListView.onRefreshComplete();
				if (loadingWindow.isShowing()) {
					loadingWindow.dismiss();
				}
				// The window is dismissed again without the isShowing check, so the loading state
				// always ends after a system request.
				loadingWindow.dismiss();
				leftLayout.setClickable(true);
				rightLayout.setClickable(true);

				if (pushAdapter.getCount() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					listview.setEmptyView(emptyView);
					emptyText.setText(R.string.no_system_message);
				} else {
					emptyView.setVisibility(View.GONE);
				}

			}
		});

	}

	/**
	 * 得到提醒
	 */
	private void remind() {
		// Same paging rule as the system tab. For example, rightCount 3 with pageSize 5 requests
		// offset 15.
		rightOffset = pageSize * rightCount;
		RequestParams params = new RequestParams();
		params.put("offset", rightOffset);
		params.put("page_size", pageSize);
		leftLayout.setClickable(false);
		rightLayout.setClickable(false);
		emptyText.setText(R.string.loading_now);
		api.remindPage(this, params, new GenericResultResponseHandler<RemindPageResult>(
				RemindPageResult.class, this, false) {

			@Override
			public void onSuccess(RemindPageResult t) {
				if (t.getCode() == 0) {
					// A successful load of reminders clears their unread badge count.
					mmContext.setUnreadRemindCount(0);
					rightMore = t.getHasMore();
					if (t.getReminds() != null) {
						// rightCount advances only for a full page while more remain, so a partial
						// page is requested again from the same offset.
						if (t.getReminds().size() == pageSize && rightMore) {
							rightCount++;
						}
						remindAdapter.addAll(t.getReminds());
						// Saves the scroll position before setAdapter resets it, then restores it
						// below.
						remindAdCurrentLocation = listview
								.getFirstVisiblePosition();
						view = listview.getChildAt(0);
						remindTop = view == null ? 0 : view.getTop();
						listview.setAdapter(remindAdapter);
						listview.setSelectionFromTop(remindAdCurrentLocation,
								remindTop);
					}
				} else {

					super.onFailure(t);
				}
			}

			@Override
			protected void afterCallback() {
				super.afterCallback();
				if (loadingWindow.isShowing()) {
					loadingWindow.dismiss();
				}
				// 刷新完成
				refreshListView.onRefreshComplete();
				leftLayout.setClickable(true);
				rightLayout.setClickable(true);
				// With no reminders, the time line is hidden along with the list and the empty
				// text is shown in its place.
				if (remindAdapter.getCount() == 0) {
					listview.setEmptyView(emptyView);
					remindTimeLine.setVisibility(View.GONE);
					emptyText.setText(R.string.no_remind);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
					remindTimeLine.setVisibility(View.VISIBLE);
				}
			}

		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mmContext.removeListener("unreadMsgCount", this);
		mmContext.removeListener("unreadRemindCount", this);
	}

	class RemindAdapter extends ArrayAdapter<UserNotificationModel> {

		public RemindAdapter(Context context, int resource) {
			super(context, resource);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.remind_listview_item, parent, false);
				holder.date = (TextView) convertView
						.findViewById(R.id.remind_date);
				holder.textContent = (TextView) convertView
						.findViewById(R.id.remind_content);

				holder.title = (TextView) convertView
						.findViewById(R.id.remind_title);
				holder.reference = (TextView) convertView
						.findViewById(R.id.remind_reference);
				holder.allLayout = (LinearLayout) convertView
						.findViewById(R.id.remind_all_layout);
				holder.bottomLayout = (LinearLayout) convertView
						.findViewById(R.id.remind_bottom_layout);
				holder.avatar=(RoundedImageView)convertView.findViewById(R.id.remind_avatar);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			UserNotificationModel remind = getItem(position);
			// A reminder without a title swaps row backgrounds. The outer layout gets the no-line
			// drawable, and the title and bottom drawables are cleared. Every branch sets each
			// view, so recycled rows carry nothing over.
			if (TextUtils.isEmpty(remind.getTitle())) {
				holder.title.setVisibility(View.GONE);
				holder.allLayout
						.setBackgroundResource(R.drawable.remind_layout_no_line);
				holder.textContent.setBackgroundDrawable(null);
				holder.bottomLayout.setBackgroundDrawable(null);
			} else {
				holder.title.setVisibility(View.VISIBLE);
				holder.title.setText(remind.getTitle());
				holder.allLayout.setBackgroundDrawable(null);
				holder.title
						.setBackgroundResource(R.drawable.remind_layout_with_line_top);
				holder.bottomLayout
						.setBackgroundResource(R.drawable.remind_layout_with_line_bottom);
			}
			// The reference line is hidden first because a recycled row may still show the quote
			// from an earlier reply.
			holder.reference.setVisibility(View.GONE);
			StringBuilder sb=new StringBuilder();
			// For a comment reply, content[0] is the body and content[1], when present, is shown
			// as the quoted reference. Other event types join every line, each followed by a
			// newline.
			if (remind.getEventType() == NtfEventType.COMMENT_REPLY) {
				if(remind.getContent().size()>1){
					holder.reference.setText(remind.getContent().get(1));
					holder.reference.setVisibility(View.VISIBLE);
				}
				sb.append(remind.getContent().get(0));

			} else {
				for(String text:remind.getContent()){
					sb.append(text).append("\n");
				}
			}
			holder.textContent.setText(sb.toString());
			holder.date.setText(
					DateUtils.formatTime("yyyy-MM-dd HH:mm", remind.getEventTime()));

			// The avatar is loaded at small size using the sender's picture id.
			imageLoader.displayImage(
					PictureUtils.getPictureAccessUrl(remind.getFromUserAvatar(),
							PictureSize.SMALL, PictureType.AVATAR),
					holder.avatar);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The click looks up the item by the position captured when this row was
					// bound, and opens its in-app view URI.
					handleGeneralViewUrlResult(getItem(position).getAppViewUri(),false);
				}
			});
			return convertView;

		}

		private class ViewHolder {
			TextView date, textContent, title, reference;
			LinearLayout allLayout, bottomLayout;
			RoundedImageView avatar;
		}

	}

	class SystemMessageAdapter extends ArrayAdapter<PushNotificationModel> {
		private int picWidth;

		public SystemMessageAdapter(Context context, int resource) {
			super(context, resource);
			// The row image width is the screen width less 20dp, measured in pixels.
			picWidth = MobileConfig.screenWidth - UIUtils.dip2px(context, 20);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.system_message_list_view_item, parent, false);
				holder.image = (RoundedImageView) convertView
						.findViewById(R.id.system_message_image);
				holder.date = (TextView) convertView
						.findViewById(R.id.system_message_date);
				holder.systemContent = (TextView) convertView
						.findViewById(R.id.system_message_content);
				holder.line = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.systemContent.setText(getItem(position).getGeneral());
			holder.date.setText(
					DateUtils.formatTime("yyyy-MM-dd HH:mm", getItem(position).getRequestTime()));
			// The divider is reset to visible because an earlier failed load on this recycled row
			// may have hidden it.
			holder.line.setVisibility(View.VISIBLE);
			// 复用的行可能在上次加载失败时被隐藏
			holder.image.setVisibility(View.VISIBLE);
			final ViewHolder viewHolder = holder;
			imageLoader.displayImage(
					PictureUtils.getPictureAccessUrl(getItem(position)
							.getPictureUuid(), PictureSize.MEDIUM,
							PictureType.DEFAULT), holder.image,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// A failed image hides both the image and its divider. The next bind
							// of a recycled row makes them visible again.
							view.setVisibility(View.GONE);
							viewHolder.line.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Scales the image to the fixed row width while keeping its aspect
							// ratio, using integer arithmetic. For example, picWidth 700 and a
							// 400x200 bitmap give a height of 350.
							int heigt = picWidth * loadedImage.getHeight()
									/ loadedImage.getWidth();
							LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
									picWidth, heigt);
							view.setLayoutParams(param);

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handleGeneralViewUrlResult(getItem(position).getAppViewUri(),false);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			RoundedImageView image;
			TextView date, systemContent;
			View line;
		}
	}
}
