/*
 * Builds the home screen: a pull-to-refresh list of product categories under a header of banner,
 * group-buy and evaluation views, with a search box, a scan button and a menu. onCreateView wires
 * the views and subscribes to four MMContext properties. onActivityCreated creates both response
 * handlers, requests category page 1 and then shows the ad and guide dialogs, which end by
 * requesting the header data. Pulling from the top reloads page 1 and the header, and pulling from
 * the bottom fetches the next page while haveMore is nonzero. The request methods and the list
 * handler share fromTop and curPage, which decide whether a result replaces or extends the list.
 */
package oct.mama.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.Parenting;
import oct.mama.activity.QrCodeScanActivity;
import oct.mama.adapter.ParentingListAdapter;
import oct.mama.alert.AdvertisementDialog;
import oct.mama.alert.GuideDialog;
import oct.mama.alert.MainPageListMenu;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProductApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.GuidePageResult;
import oct.mama.apiResult.ProductHomeResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.globalVar.MMContext;
import oct.mama.model.BannerModel;
import oct.mama.model.SalesCategoryItemModel;
import oct.mama.refresh.RefreshDirection;
import oct.mama.refresh.SuperRefreshLayout;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.SharedPreferencesUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.UIUtils;
import oct.mama.view.CommonBanner;
import oct.mama.view.MainPageCurrentUnion;
import oct.mama.view.MainPageEvaluate;
import oct.mama.view.MainPageGroupOn;
import oct.mama.view.MainPageViewPager;

public class MainPage extends Fragment implements PropertyChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener, SuperRefreshLayout.SuperRefreshListener2 {
	private MainPageViewPager viewPager;
	private CommonBanner commonBanner;
	private EditText searchKeywordEditText;
	private MainPageCurrentUnion currentUnion;
	private MainPageGroupOn groupBuy;
	private MainPageEvaluate evaluate;
	private SuperRefreshLayout refreshLayout;
	private ListView parentingListView;
	private ParentingListAdapter listAdapter;
	private RoundedImageView userRemind;
	private MainPageListMenu mainPageListMenu;
	private RoundedImageView mParentingFootView;
	/**
	 * Intent extra keys read in onActivityCreated. When both are present, an advertisement dialog
	 * is shown before the guide.
	 */
	public static final String AD_SKIP_UUID = "ad_skip_uuid";
	public static final String AD_SKIP_LINK = "ad_skip_link";

	private GenericResultResponseHandler refreshAllInfoHandler;
	private GenericResultResponseHandler refreshListHandler;
	private MMContext mmContext;
	/**
	 * Has-next flag from the last list response. 0 blocks bottom loading and attaches the footer.
	 * It also starts at 0, so bottom pulls do nothing until the first page arrives.
	 */
	private int haveMore;
	/**
	 * Page last requested. refreshListViewFromTop resets it to 1 and updateFromBottom advances it.
	 */
	private int curPage = 2;
	/**
	 * True from a top refresh until the next bottom load. It tells updateData to replace the items
	 * instead of appending them. It also makes the list handler leave stopping the refresh
	 * indicator to the header handler.
	 */
	private boolean fromTop = true;
	private GuideDialog mGuideDialog;
	/**
	 * Loaded from the not_need_user_guide preference. While it is false, the guide dialog is built
	 * here and shown by showGuideDialog, which then sets the preference.
	 */
	private boolean mGuideNoDisplay = false;

	private AdvertisementDialog mAdDialogClose = null;
	/**
	 * Set only when a new floating banner has arrived. The guide's dismiss path uses it to decide
	 * whether to show mAdDialogClose.
	 */
	private boolean mCloseDisplay = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_page, container, false);
		// Inflated without a parent so it can be added as the list header further down. Its child
		// views are looked up from headView, not from view.
		View headView = inflater.inflate(R.layout.main_page_head_view, null);
		mmContext = MMContext.context();
		mGuideNoDisplay = SharedPreferencesUtils.getPreferenceBoolean("not_need_user_guide", false);

		// The guide dialog is created under the same flag that showGuideDialog checks, so the
		// dialog is not used when it was never built.
		if(!mGuideNoDisplay)
		{
			mGuideDialog = new GuideDialog(getActivity());
			// Guide pages are added in display order.
			mGuideDialog.addLayoutResID(R.drawable.guide_shopping);
			mGuideDialog.addLayoutResID(R.drawable.guide_dynamic);
		}

		viewPager = (MainPageViewPager) headView.findViewById(R.id.main_page_view_pager);
		currentUnion = (MainPageCurrentUnion) headView.findViewById(R.id.current_union);
		groupBuy = (MainPageGroupOn) headView.findViewById(R.id.group_buy);
		evaluate = (MainPageEvaluate) headView.findViewById(R.id.evaluate);
		commonBanner = (CommonBanner) headView.findViewById(R.id.common_banner);
		refreshLayout = (SuperRefreshLayout) view.findViewById(R.id.super_refresh_layout);
		parentingListView = (ListView) view.findViewById(R.id.list_main_page);
		searchKeywordEditText = (EditText) view.findViewById(R.id.edit_main_page_search);
		userRemind = (RoundedImageView) view.findViewById(R.id.rounded_image_main_page_user_remind);
		mainPageListMenu = new MainPageListMenu(getActivity(), view.findViewById(R.id.relative_main_page_list_menu));
		// Built now, but updateData attaches it only once a response reports no further pages.
		createFootView();
		searchKeywordEditText.setOnClickListener(this);

		view.findViewById(R.id.image_main_page_head_scan).setOnClickListener(this);
		view.findViewById(R.id.relative_main_page_list_menu).setOnClickListener(this);

		listAdapter = new ParentingListAdapter(getActivity());
		// The header takes list position 0, so adapter items are offset by getHeaderViewsCount(),
		// which onItemClick subtracts.
		parentingListView.addHeaderView(headView);
		parentingListView.setAdapter(listAdapter);
		parentingListView.setOnItemClickListener(this);
		refreshLayout.setSwipeDirection(RefreshDirection.BOTH);
		refreshLayout.setSuperRefreshListener2(this);

		// Switches the search box between two states: a centered hint with a hidden cursor when
		// empty, and left-aligned text with a visible cursor once something is typed.
		searchKeywordEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				searchKeywordEditText.setCursorVisible(true);
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s) && !s.equals("")) {
					searchKeywordEditText.setGravity(Gravity.LEFT | Gravity.CENTER);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s) || s.equals("")) {
					searchKeywordEditText.setCursorVisible(false);
					searchKeywordEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
					searchKeywordEditText.setHint(R.string.main_page_search_hint);
				} else {
					searchKeywordEditText.setCursorVisible(true);
				}
			}
		});

		searchKeywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;

				// Only the keyboard's search action is consumed. Other actions return false so the
				// default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					MobclickAgent.onEvent(getActivity(), "110");
					searchContent();
					result = true;
				}

                return result;
            }
        });

		// Each registration is matched by a removeListener in onDestroyView, and propertyChange
		// switches on these same four names.
		mmContext.registerListener("groupId", this);
		mmContext.registerListener("needForceRefresh", this);
		mmContext.registerListener("unreadRemindCount", this);
		mmContext.registerListener("cartNum", this);

		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Header handler. Code 0 updates every header section from one ProductHomeResult. The
		// login-failure codes clear the context and open sign-in. Any other code shows the server
		// message.
		refreshAllInfoHandler = new GenericResultResponseHandler<ProductHomeResult>(ProductHomeResult.class, getActivity(), false) {
			@Override
			public void onSuccess(ProductHomeResult genericResult) {
				super.onSuccess(genericResult);
				if (genericResult.getCode() == 0) {
					BannerModel mCloseAdData=genericResult.getFloatBanner();
					// Shows the floating ad only when its picture UUID differs from the stored
					// one, then stores the new UUID so each banner appears once. If the guide is
					// on screen, the ad waits, and mCloseDisplay lets the guide's dismiss listener
					// show it later.
					if(null !=getActivity() && null != mCloseAdData && !SharedPreferencesUtils.getPreferenceValue("close_advertisement_uuid").equals(mCloseAdData.getPictureUuid())) {
						mCloseDisplay = true;
						SharedPreferencesUtils.setPreferenceValue("close_advertisement_uuid", mCloseAdData.getPictureUuid());
						mAdDialogClose = new AdvertisementDialog(getActivity(), 1, mCloseAdData.getPictureUuid(), mCloseAdData.getLink());
						if(mGuideDialog==null || !mGuideDialog.isShowing())
							mAdDialogClose.show();
					}
					// The header sections are updated whether or not the floating ad was shown.
					viewPager.update(genericResult.getAdvertisements());
					currentUnion.update(genericResult.getGroupStatus(), genericResult.getGroupInfo(), genericResult.getGroupBanner(), genericResult.getGroupBuyInfo());
					groupBuy.update(genericResult.getGrouponAdvertisments());
					evaluate.update(genericResult.getEvaluateAdvertisements());
					commonBanner.update(genericResult.getCommonBanner());
				} else if (genericResult.getCode() == GenericResult.NEED_LOGIN || genericResult.getCode() == GenericResult.LOGIN_SESSION_FAIL) {
					ToastUtil.getInstance().showToast(genericResult.getMessage());
					MMContext.clearContext();
					context.startActivity(ConnectUtils.getSignInIntent(context, null, false));
				} else {
					ToastUtil.getInstance().showToast(genericResult.getMessage());
				}
			}

			@Override
			protected void afterCallback() {
				super.afterCallback();
				// Runs after every header response and stops the indicator for the initial load
				// and for top refreshes.
				refreshLayout.setRefreshing(false);
			}
		};

		// List handler. It stores the has-next flag before calling updateData, because updateData
		// reads haveMore to decide about the footer.
		refreshListHandler = new GenericResultResponseHandler<GuidePageResult>(GuidePageResult.class, getActivity(), false) {
			@Override
			public void afterCallback() {
				super.afterCallback();
				// Bottom loads stop the indicator here. Top refreshes leave that to the header
				// response requested alongside them.
				if(!fromTop)
				{
					refreshLayout.setRefreshing(false);
				}
			}

			@Override
			public void onSuccess(GuidePageResult result) {
				if (result.getCode() == 0) {
					haveMore = result.isHasNext();
					updateData(result.getCategories());
				} else {
					ToastUtil.getInstance().showToast(result.getMessage());
				}
			}
		};

		setRemind();
		// The indicator is started by hand for the first load. The header request whose callback
		// stops it is issued later, from showGuideDialog.
		refreshLayout.setRefreshing(true);
		refreshListViewFromTop();

		Intent intent = getActivity().getIntent();
		String uuid = intent.getStringExtra(AD_SKIP_UUID);
		String url = intent.getStringExtra(AD_SKIP_LINK);

		// Without both ad extras, the guide is shown at once. Otherwise, the advertisement dialog
		// built from the extras comes first and the guide follows when it is dismissed.
		if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(url)) {
			showGuideDialog();
		}
		else {
			AdvertisementDialog dialog = new AdvertisementDialog(getContext(), 2, uuid, url);
			dialog.show();
			dialog.setMyDismissListener(new AdvertisementDialog.MyDismissListener() {
				@Override
				public void dismissEvent() {
					showGuideDialog();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the union view's flag is set, the header is reloaded once on resume and the flag is
		// cleared so later resumes do not repeat the request.
		if (currentUnion != null && currentUnion.isNeedRefresh()) {
			refreshHeaderView();
			currentUnion.setNeedRefresh(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image_main_page_head_scan:
				Intent intent = new Intent(getActivity(), QrCodeScanActivity.class);
				getActivity().startActivity(intent);
				break;
			case R.id.edit_main_page_search:
				// Tapping the box switches it to editing mode ahead of the text watcher: the
				// cursor shows, the text aligns left and the hint is cleared.
				searchKeywordEditText.setCursorVisible(true);
				searchKeywordEditText.setGravity(Gravity.LEFT | Gravity.CENTER);
				searchKeywordEditText.setHint("");
				break;
			case R.id.relative_main_page_list_menu:
				mainPageListMenu.show();
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the four listeners added in onCreateView so MMContext stops calling into a
		// fragment whose views are gone.
		mmContext.removeListener("groupId", this);
		mmContext.removeListener("needForceRefresh", this);
		mmContext.removeListener("unreadRemindCount", this);
		mmContext.removeListener("cartNum", this);
	}

	@Override
	public void propertyChange(final PropertyChangeEvent event) {
		// Handling is posted to the UI thread because both branches update views or start requests
		// that update them.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (event.getPropertyName()) {
					case "groupId":
						refreshHeaderView();
						break;
					case "needForceRefresh":
						refreshHeaderView();
						break;
					case "unreadRemindCount":
					// Both counters feed the menu badges, so a change to either redraws them
					// through setRemind.
					case "cartNum":
						setRemind();
						break;
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Position 0 is the header view and is ignored.
		if (position != 0) {
			// When the footer is attached, it is the last position, because getCount() includes
			// headers and footers, and it opens Parenting. For example, a header, 10 items and a
			// footer give a count of 12, so position 11 is the footer and position 3 maps to
			// adapter item 2.
			if ((parentingListView.getFooterViewsCount() == 1) && (position == parentingListView.getCount() - 1)) {
				getActivity().startActivity(new Intent(getActivity(), Parenting.class));
			}
			else {
				MobclickAgent.onEvent(getActivity(), "127");
				Intent intent = new Intent(getActivity(), CommonWebView.class);
				// Subtracting the header count turns the list position into an adapter index, and
				// that item's id becomes the cat parameter of the category page URL.
				String relativePath = MessageFormat.format("/index.php?m=Product&c=Index&a=index&cat={0}", String.valueOf(listAdapter.getItem(position - parentingListView.getHeaderViewsCount()).getId()));
				intent.putExtra("url", ConnectUtils.getUrlByRelativePath(getActivity(), relativePath));
				getActivity().startActivity(intent);
			}
		}
	}

	@Override
	public void onRefreshFromTop() {
		refreshListViewFromTop();
		refreshHeaderView();
	}

	@Override
	public void onRefreshFromBottom() {
		// The last response reported no next page, so no request is sent and the indicator is
		// stopped here instead of by a handler.
		if (haveMore == 0) {
			ToastUtil.getInstance().showToast(R.string.no_more);
			refreshLayout.setRefreshing(false);
		} else {
			updateFromBottom();
		}
	}

	/**
	 * Copies both counters from MMContext into the menu badges. The remind dot is shown only for a
	 * positive unread count.
	 */
	public void setRemind() {
		mainPageListMenu.setMessageNumber(mmContext.getUnreadRemindCount());
		mainPageListMenu.setCartNumber(mmContext.getCartNum());
		if (mmContext.getUnreadRemindCount() > 0) {
			userRemind.setVisibility(View.VISIBLE);
		} else {
			userRemind.setVisibility(View.GONE);
		}
	}

	/**
	 * Responses go to refreshAllInfoHandler, which is created in onActivityCreated.
	 */
	public void refreshHeaderView() {
		RequestParams params = new RequestParams();
		IProductApi api = ApiInvoker.getInvoker(IProductApi.class);
		api.home(getActivity(), params, refreshAllInfoHandler);
	}

	private void searchContent() {
		String keyword = searchKeywordEditText.getText().toString();

		// Empty input only shows a warning. Otherwise the keyword is placed in the search URL, the
		// web view is opened and the box is cleared.
		if (TextUtils.isEmpty(keyword)) {
			ToastUtil.getInstance().showToast(R.string.empty_keyword_warning);
		} else {
			Intent goToSearchResult = new Intent(getActivity(), CommonWebView.class);
			String baseUrl = ConnectUtils.getUrlByRelativePath(getActivity(), MessageFormat.format("/index.php?m=Product&c=Index&a=search&keyword={0}", keyword));
			goToSearchResult.putExtra("url", baseUrl);
			getActivity().startActivity(goToSearchResult);
			searchKeywordEditText.setText("");
		}
	}

	private void createFootView() {
		mParentingFootView = new RoundedImageView(getActivity());
		AbsListView.LayoutParams p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mParentingFootView.setLayoutParams(p);
		// 4dp corners and 5dp side padding, doubled above and below, converted to pixels for the
		// current screen density.
		int radius = UIUtils.dip2px(getActivity(), 4);
		int padding = UIUtils.dip2px(getActivity(), 5);
		mParentingFootView.setCornerRadius(radius);
		mParentingFootView.setPadding(padding, padding * 2, padding, padding * 2);
		mParentingFootView.setImageResource(R.drawable.icon_main_more_parenting);
		mParentingFootView.setAdjustViewBounds(true);
	}

	private void refreshListViewFromTop() {
		RequestParams params = new RequestParams();
		// Resets paging: fromTop marks the coming response as a replacement of the list, and page
		// 1 is requested with 10 items.
		fromTop = true;
		curPage = 1;
		params.put("page", curPage);
		params.put("page_size", 10);
		params.put("type", "all");
		params.put("character_type", "hot");
		IProductApi api = ApiInvoker.getInvoker(IProductApi.class);
		api.guidePage(getActivity(), params, refreshListHandler);
	}

	private void updateFromBottom() {
		// The first bottom load after a top refresh requests page 2, and later ones step up by
		// one. For example, a top refresh loads page 1, then two bottom pulls request pages 2 and
		// 3.
		if (fromTop) {
			curPage = 2;
			fromTop = false;
		} else {
			++curPage;
		}
		RequestParams params = new RequestParams();
		params.put("page", curPage);
		params.put("page_size", 10);
		params.put("type", "all");
		params.put("character_type", "hot");
		IProductApi api = ApiInvoker.getInvoker(IProductApi.class);
		api.guidePage(getActivity(), params, refreshListHandler);
	}

	private void updateData(List<SalesCategoryItemModel> models) {
		// A top refresh first detaches the footer, so it is re-added below only if the new first
		// page is also the last.
		if (fromTop) {
			if ((parentingListView.getFooterViewsCount() == 1) && (mParentingFootView != null))
				parentingListView.removeFooterView(mParentingFootView);
		}
		// The footer marks the end of the list, and onItemClick treats it as the link to
		// Parenting.
		if ((haveMore == 0) && (mParentingFootView != null)) {
			parentingListView.addFooterView(mParentingFootView);
		}
		// A null or empty page leaves the current items as they are, even on a top refresh.
		if (models != null && !models.isEmpty()) {
			if (!fromTop) {
				listAdapter.addAll(models);
				// Posted so it runs after the list lays out the appended rows. It keeps the first
				// visible row but places it 100 pixels higher, which scrolls some of the new
				// content into view.
				parentingListView.post(new Runnable() {
					@Override
					public void run() {
						int mFirstVisiblePosition = parentingListView.getFirstVisiblePosition();
						View mFirstView = parentingListView.getChildAt(0);
						int top = mFirstView != null ? mFirstView.getTop() : 0;
						parentingListView.setSelectionFromTop(mFirstVisiblePosition, top - 100);
					}
				});
			} else {
				// A top refresh replaces the items, so the adapter is cleared before the new page
				// is added.
				listAdapter.clear();
				listAdapter.addAll(models);
			}
		}
	}

	private void showGuideDialog()
	{
		// The guide is shown only while the preference is unset, and the preference is set before
		// the dialog appears. Sign-in for a logged-out user and any pending floating ad follow
		// either when the guide is dismissed or straight away when no guide is due.
		if(!mGuideNoDisplay )
		{
			mGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					if(!mmContext.hasLogin())
						startActivity(ConnectUtils.getSignInIntent(getActivity(), null, false));

					if(mCloseDisplay)
						mAdDialogClose.show();
				}
			});

			SharedPreferencesUtils.setPreferenceBoolean("not_need_user_guide", true);
			mGuideDialog.show();
		}
		else
		{
			if(!mmContext.hasLogin())
				startActivity(ConnectUtils.getSignInIntent(getActivity(), null, false));

			if(mCloseDisplay)
				mAdDialogClose.show();

		}
		// The header is requested last in both branches, so a floating ad from its response
		// arrives after any guide is already up and waits for it.
		refreshHeaderView();
	}
}
