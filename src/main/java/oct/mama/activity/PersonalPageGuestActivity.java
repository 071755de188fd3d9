/*
 * Shows another user's profile page: a collapsing header with avatar, level, name, ID, follower
 * and following counts and a follow toggle, above a feed list that loads more pages as it scrolls.
 * initViews wires the views, initData reads the user id, builds the response handlers, sets the
 * header cache key and registers broadcast receivers and context listeners, and onDelayLoad then
 * shows cached header data before refreshing it from the network. Follow toggles change the
 * follower count at once and roll it back if the request fails, and a successful change is
 * broadcast locally as USER_CONCERN_CHANGE. Every receiver and listener registered in initData is
 * removed again in onDestroy.
 */
package oct.mama.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.AppBarLayout.OnOffsetChangedListener;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;

import oct.mama.R;
import oct.mama.adapter.PersonalPageGuestAdapter;
import oct.mama.api.ApiAction;
import oct.mama.api.ApiController;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiInterface.IRelationApi;
import oct.mama.apiResult.FollowResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.PersonalPageFeedResult;
import oct.mama.apiResult.UnionDynamicListResult;
import oct.mama.apiResult.UserInfoWithFollowResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.DynamicSyncDataModel;
import oct.mama.model.FollowInfoModel;
import oct.mama.model.GalleryItemModel;
import oct.mama.model.ShareInfoModel;
import oct.mama.model.UnionDynamicItemModel;
import oct.mama.model.UserInfoModel;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.CoolNameByLevelUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.StatusBarCompat;
import oct.mama.utils.UIUtils;
import oct.mama.utils.WxUtils;
import oct.mama.view.FollowView;
import oct.mama.widget.RecyclerDivider;

/**
 * Acts as its own click handler, context property listener, load-more listener, share content
 * provider and follow toggle listener, so most callbacks below land on this one instance.
 */
public class PersonalPageGuestActivity extends BaseMamaActivity implements View.OnClickListener, PropertyChangeListener, LoadMoreInterface.onLoadMoreListener, WxUtils.IWxWebpageShareObject, FollowView.onCheckChangeListener {
    View mScrollToTop;
    AutoLoadRecyclerView mRecyclerView;
    LinearLayoutManager mLayoutManager;
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    PersonalPageGuestAdapter mAdapter;
    /**
     * Id of the profile owner, read from the launch intent; 0 means it was missing, and the page
     * then closes.
     */
    int uid;
    private SimpleDraweeView mAvatar;
    TextView mFollower;
    private TextView mFollowing;
    FollowView mConcern;
    private TextView mConcernHint;
    private ImageView mLevel;
    private TextView mName;
    private View mIdent;
    private TextView mMmlmId;
    /**
     * Follow info from the last successful refresh; it stays null until then, and onCheckChange
     * edits the follower count only when it is set.
     */
    FollowInfoModel mInfoModel;
    LocalBroadcastManager mBroadcastManager;
    private BroadcastReceiver mReceiver;
    private GenericResultResponseHandler mRefreshHandler;
    private GenericResultResponseHandler mLoadHandler;
    private IProfileApi mProfileApi;
    private IRelationApi mRationApi;
    private AppBarLayout mAppBarLayout;
    /**
     * The user's name, shown as the collapsed toolbar title; it is filled by the refresh handler.
     */
    String title;
    /**
     * Raw avatar path from the last bind; while it is empty, tapping the avatar does nothing.
     */
    private String avatarUrl;
    /**
     * Extra key shared by the launch intent and the USER_CONCERN_CHANGE broadcasts, so both carry
     * the user id the same way.
     */
    private static final String UID = "uid";
    /**
     * Set only when a refresh result carries share info; the share getters at the end read it.
     */
    ShareInfoModel mShareInfoModel;

    /**
     * The user id must be nonzero, or initData finishes the activity straight away.
     */
    public static Intent getIntent(Context context, int userId) {
        Intent intent = new Intent(context, PersonalPageGuestActivity.class);
        intent.putExtra(UID, userId);
        return intent;
    }

    @Override
    protected boolean isUseCustomTitle() {
        return true;
    }

    @Override
    protected boolean isNeedStatusBarCompat() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.personal_page_guest_activity_layout);

        StatusBarCompat.compatCollapsingToolbarLayout(this, StatusBarCompat.COLOR_DEFAULT_WHITE);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.main_collapsing);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.public_text_black));
        mAppBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        // Pixel threshold that decides when the collapsed title appears.
        final float height = getResources().getDimension(R.dimen.title_sticky_height);
        mAppBarLayout.addOnOffsetChangedListener(new OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // currentScroll is how much of the bar is still open: offset is 0 when fully
                // expanded and minus the total range when collapsed. With a range of 300 and a
                // height of 100, an offset of -250 gives 50, which is below 100, so the name is
                // shown; an offset of -100 gives 200, so the title is set to a single space.
                int maxScroll = appBarLayout.getTotalScrollRange();
                int currentScroll = maxScroll - Math.abs(offset);
                if (currentScroll >= height) {
                    mCollapsingToolbarLayout.setTitle(" ");
                } else {
                    mCollapsingToolbarLayout.setTitle(title);
                }
            }
        });

        initToolBar();

        mScrollToTop = findViewById(R.id.default_bottom_to_top);
        mRecyclerView = (AutoLoadRecyclerView) findViewById(R.id.main_recycler);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerDivider().setSize(UIUtils.dip2px(0.5f))
                .setMarginLeft(UIUtils.dip2px(10)).setColor(ContextCompat.getColor(this, R.color.line_color)));
        mAdapter = new PersonalPageGuestAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Reaching the end of the list calls onLoadMore on this activity.
        mRecyclerView.setOnLoadMoreListener(this);
        mRecyclerView.setScrolledListener(new AutoLoadRecyclerView.OnScrolledListener() {
            @Override
            public void scrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only once scrolling stops. The button appears when the last visible
                // item's position is 7 or more and is hidden otherwise.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mScrollToTop.setVisibility((mLayoutManager.findLastVisibleItemPosition() > 6) ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void scrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        mAvatar = (SimpleDraweeView) findViewById(R.id.personal_page_avatar);
        mLevel = (ImageView) findViewById(R.id.personal_page_level);
        mName = (TextView) findViewById(R.id.personal_page_name);
        mIdent = findViewById(R.id.personal_page_ident);
        mMmlmId = (TextView) findViewById(R.id.personal_page_mamaid);
        mConcern = (FollowView) findViewById(R.id.personal_page_concern);
        mConcernHint = (TextView) findViewById(R.id.personal_page_concern_hint);
        mFollower = (TextView) findViewById(R.id.personal_page_follower);
        mFollowing = (TextView) findViewById(R.id.personal_page_concerned);

        // Toggle changes go to onCheckChange; the clicks below all go to the switch in onClick.
        mConcern.setCheckChangeListener(this);
        mAvatar.setOnClickListener(this);
        mScrollToTop.setOnClickListener(this);
        findViewById(R.id.personal_page_items_area_left).setOnClickListener(this);
        findViewById(R.id.personal_page_items_area_concerned).setOnClickListener(this);
        mIdent.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        mProfileApi = ApiInvoker.getInvoker(IProfileApi.class);
        mRationApi = ApiInvoker.getInvoker(IRelationApi.class);
        // With no id in the intent, the page closes before any handler or receiver is created,
        // which is why onDestroy checks mBroadcastManager for null.
        uid = getIntent().getIntExtra(UID, 0);
        if (uid == 0) {
            finish();
            return;
        }
        // On your own profile the follow button is hidden, so onCheckChange cannot fire.
        if (uid == mmContext.getUserId()) {
            mConcern.setVisibility(View.GONE);
        }
        // Header handler: on code 0 it sets the title and follow info, binds the header, hands the
        // result to the adapter and sets the list's has-more flag. Any other code goes to
        // onFailure, which closes the page.
        mRefreshHandler = new GenericResultResponseHandler<UserInfoWithFollowResult>(UserInfoWithFollowResult.class, this) {
            @Override
            public void onSuccess(UserInfoWithFollowResult userInfoWithFollowResult) {
                super.onSuccess(userInfoWithFollowResult);
                if (userInfoWithFollowResult.getCode() == 0) {
                    if (userInfoWithFollowResult.getUserInfo() != null) {
                        title = userInfoWithFollowResult.getUserInfo().getName();
                    }
                    // Must be assigned before bindTopData, which reads mInfoModel rather than the
                    // result's follow info.
                    mInfoModel = userInfoWithFollowResult.getFollowInfo();
                    bindTopData(userInfoWithFollowResult);
                    mAdapter.setResult(userInfoWithFollowResult);
                    mRecyclerView.setIsHaveMore(userInfoWithFollowResult.isHasMore());
                    if (userInfoWithFollowResult.getShareInfo() != null) {
                        mShareInfoModel = userInfoWithFollowResult.getShareInfo();
                        // The share button and content are set up only when the server sends share
                        // info, so the share getters never run without it.
                        showRightShare();
                        mShareDialog.setWebpageShareObject(PersonalPageGuestActivity.this);
                    }
                } else {
                    onFailure(userInfoWithFollowResult);
                }
            }

            @Override
            public void onFailure(GenericResult genericResult) {
                super.onFailure(genericResult);
                // Any header failure, whether a network error or a nonzero code, closes the page.
                finish();
            }
        };
        // Must run after mRefreshHandler is created and uid is read, because the key includes uid
        // and is stored on that handler.
        setApiCacheKey();
        // Handler for feed pages: it appends each page and tells the list whether more remain, or
        // reports a failure to the list.
        mLoadHandler = new GenericResultResponseHandler<PersonalPageFeedResult>(PersonalPageFeedResult.class, this, false) {
            @Override
            public void onSuccess(PersonalPageFeedResult personalPageFeedResult) {
                super.onSuccess(personalPageFeedResult);
                if (personalPageFeedResult.getCode() == 0) {
                    mAdapter.addAll(personalPageFeedResult.getData());
                    mRecyclerView.onSuccess(personalPageFeedResult.isHasMore());
                } else {
                    onFailure(personalPageFeedResult);
                }
            }

            @Override
            public void onFailure(GenericResult genericResult) {
                super.onFailure(genericResult);
                mRecyclerView.onFailure();
            }
        };


        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Keeps the toggle in step with follow changes for this uid, including the broadcasts this
        // activity sends itself in onCheckChange. A missing DATA_CONCERNED extra counts as not
        // followed.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int userId = intent.getIntExtra(UID, 0);
                if (userId == uid) {
                    mConcern.setCheckedWithoutNotify(intent.getBooleanExtra("DATA_CONCERNED", false));
                }
            }
        };
        mBroadcastManager.registerReceiver(mReceiver, new IntentFilter("USER_CONCERN_CHANGE"));
        // mQueryReceiver is a field initializer, so it already exists when it is registered here.
        mBroadcastManager.registerReceiver(mQueryReceiver, new IntentFilter("NEED_QUERY_AND_INSERT_FEED"));
        // Both keys are handled in propertyChange and removed in onDestroy.
        mmContext.registerListener("token", this);
        mmContext.registerListener("needRefreshData", this);
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        // Shows the cached header first, using the key from setApiCacheKey, then fetches fresh
        // data.
        mRefreshHandler.getCacheDataAtFirst(IProfileApi.class, "userInfoWithFollow");
        refresh();
    }

    /**
     * When NEED_QUERY_AND_INSERT_FEED arrives, it fetches this user's newest single feed item
     * (page_size 1) and inserts it into the list. Nothing happens on a nonzero code or an empty
     * result.
     */
    private BroadcastReceiver mQueryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {

            ApiInvoker.getInvoker(IProfileApi.class).getArticleAndCommentByUid(context, new RequestParams("page_size", 1, "uid", uid), new GenericResultResponseHandler<UnionDynamicListResult>(UnionDynamicListResult.class, context, false, 2) {
                @Override
                public void onSuccess(UnionDynamicListResult result) {
                    super.onSuccess(result);

                    if (result.getCode() == 0
                            && result.getData() != null
                            && !result.getData().isEmpty()) {

                        mAdapter.insert(result.getData().get(0));
                    }
                }
            });
        }
    };

    /**
     * Header request for uid, flagged with CACHE_API; its result goes to mRefreshHandler, so a
     * failure closes the page.
     */
    final void refresh() {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("CACHE_API", Boolean.valueOf(true));
        mProfileApi.userInfoWithFollow(this, params, mRefreshHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastManager != null) {
            mBroadcastManager.unregisterReceiver(mReceiver);
            mBroadcastManager.unregisterReceiver(mQueryReceiver);
        }
        mmContext.removeListener("token", this);
        mmContext.removeListener("needRefreshData", this);
    }

    /**
     * Pages are keyed by the update time of the last item in the adapter, not by a page index, so
     * items that are inserted or synced do not shift the cursor.
     */
    @Override
    public void onLoadMore() {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("time_line", mAdapter.getLastFeedUpdateTime());
        mProfileApi.getArticleAndCommentByUid(this, params, mLoadHandler);
    }

    /**
     * Builds the header cache key from the annotations on IProfileApi and its userInfoWithFollow
     * method, in the form m=<module>&c=<controller>&a=<action>&uid=<uid>. For uid 42 it ends with
     * &uid=42, so each profile gets its own cached header. If the method lookup fails, no key is
     * set.
     */
    private void setApiCacheKey() {
        Class protocolClass = IProfileApi.class;
        ApiController controller = (ApiController) protocolClass.getAnnotation(ApiController.class);
        try {
            Method method = protocolClass.getMethod("userInfoWithFollow", Context.class, RequestParams.class, GenericResultResponseHandler.class);
            ApiAction action = method.getAnnotation(ApiAction.class);
            StringBuilder builder = new StringBuilder();
            builder.append("m=").append(controller.module()).append("&c=").append(controller.controller()).append("&a=")
                    .append(action.action());

            builder.append("&uid=").append(uid);
            mRefreshHandler.setCacheKey(builder.toString());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header in two parts: the user fields are skipped when the result has no user info,
     * and the follow fields are skipped when mInfoModel is null. Hint visibility is always decided
     * at the end.
     */
    final void bindTopData(UserInfoWithFollowResult userInfoWithFollowResult) {
        UserInfoModel infoModel = userInfoWithFollowResult.getUserInfo();
        if (infoModel != null) {
            CoolNameByLevelUtils levelUtils = CoolNameByLevelUtils.getInstance();
            //头像
            avatarUrl = infoModel.getAvatarUrl();
            mAvatar.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(infoModel.getAvatarUrl(), PictureSize.SMALL)));
            //等级
            levelUtils.setLevelImage(mLevel, infoModel.getUserLevel(), true);
            //昵称
            mName.setText(levelUtils.getUserName(infoModel.getName(), infoModel.getUserLevel()));
            mIdent.setVisibility(infoModel.isIdentGroup() ? View.VISIBLE : View.GONE);
            // The ID line is hidden when the ID is empty; otherwise it is formatted with the
            // R.string.mamaId pattern.
            if (TextUtils.isEmpty(infoModel.getMamaId())) {
                mMmlmId.setVisibility(View.GONE);
            } else {
                mMmlmId.setVisibility(View.VISIBLE);
                mMmlmId.setText(MessageFormat.format(getString(R.string.mamaId), infoModel.getMamaId()));
            }
        }
        if (mInfoModel != null) {
            //粉丝数
            mFollower.setText(String.valueOf(mInfoModel.getFollowerCount()));
            //关注数
            mFollowing.setText(String.valueOf(mInfoModel.getFollowedCount()));
            //关注按钮
            mConcern.setCheckedWithoutNotify(mInfoModel.isHasFollowed());
            //关注提示语
            if (!TextUtils.isEmpty(mInfoModel.getMyFollowedTips()))
                mConcernHint.setText(mInfoModel.getMyFollowedTips());
        }

        toggleConcernHint();
    }

    /**
     * The hint is hidden when there is no follow info or no tip text. Otherwise it shows only
     * while the toggle is unchecked, so it disappears once the user follows.
     */
    final void toggleConcernHint() {
        if (mInfoModel == null || TextUtils.isEmpty(mInfoModel.getMyFollowedTips())) {
            mConcernHint.setVisibility(View.GONE);
        } else {
            mConcernHint.setVisibility(mConcern.isChecked() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_page_items_area_left:
                MobclickAgent.onEvent(MyApplication.getMyApplicationContext(), "PERSONAL_GUEST_FOLLOWER");
                startActivity(MyFollowerListActivity.getIntent(this, uid));
                break;
            case R.id.default_bottom_to_top:
                // Scrolling to the top also hides the button and expands the app bar without
                // animation, so the header is fully visible again.
                mRecyclerView.scrollToPosition(0);
                mScrollToTop.setVisibility(View.GONE);
                mAppBarLayout.setExpanded(true, false);
                break;
            case R.id.personal_page_avatar:
                // Opens the gallery with a single picture, a small thumbnail plus a large version.
                // This is skipped until a bind has set avatarUrl.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    ArrayList<GalleryItemModel> list = new ArrayList<>();
                    GalleryItemModel model = new GalleryItemModel();
                    model.setThumbUrl(PictureUtils.getPictureAccessUrl(avatarUrl, PictureSize.SMALL));
                    model.setPictureUrl(PictureUtils.getPictureAccessUrl(avatarUrl, PictureSize.LARGE));
                    list.add(model);

                    Intent intent = new Intent(this, Gallery.class);
                    intent.putParcelableArrayListExtra("image_models", list);
                    startActivity(intent);
                }
                break;
            case R.id.personal_page_items_area_concerned:
                MobclickAgent.onEvent(MyApplication.getMyApplicationContext(), "PERSONAL_GUEST_FOLLOWED");
                startActivity(MyFollowedListActivity.getIntent(this, uid));
                break;
            case R.id.personal_page_ident:
                MobclickAgent.onEvent(MyApplication.getMyApplicationContext(), "PERSONAL_GUEST_IDENT");
                Intent intent = new Intent(this, CommonWebView.class);
                intent.putExtra("url", ConnectUtils.getUrlByRelativePath("/index.php?id=84&c=help&a=detail&m=foundation"));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCheckChange(final FollowView view, boolean isCheck) {
        // Logged-out users are sent to sign in, and no request is made.
        if (!mmContext.hasLogin()) {
            startActivity(ConnectUtils.getSignInIntent(view.getContext(), null, false));
            return;
        }
        MobclickAgent.onEvent(MyApplication.getMyApplicationContext(), "GUEST_INFO_ATTENTION");
        // Disabled until the request finishes, so a second tap cannot start an overlapping follow
        // or unfollow.
        mConcern.setEnabled(false);
        // The current count is parsed from the text bindTopData wrote, and the failure handlers
        // below restore it.
        final int follower = Integer.valueOf((String) mFollower.getText());
        // Optimistic update: a display of 10 becomes 11 on follow or 9 on unfollow, and a failure
        // puts back 10 and the previous toggle state.
        if (isCheck) {
            if (mInfoModel != null) {
                mFollower.setText(String.valueOf(follower + 1));
            }
            mRationApi.follow(this, new RequestParams("uid", uid), new GenericResultResponseHandler<FollowResult>(FollowResult.class, this, false) {
                @Override
                public void onSuccess(FollowResult followResult) {
                    super.onSuccess(followResult);
                    // On success, the broadcast updates every registered receiver for this uid,
                    // this page's own included, and then the hint is refreshed for the new toggle
                    // state.
                    if (followResult.getCode() == 0) {
                        Intent intent = new Intent("USER_CONCERN_CHANGE");
                        intent.putExtra(UID, uid);
                        intent.putExtra("DATA_CONCERNED", true);
                        mBroadcastManager.sendBroadcast(intent);
                        toggleConcernHint();
                    } else {
                        // A nonzero code is treated like a network failure, so the toggle and
                        // count are rolled back.
                        onFailure(followResult);
                    }
                }

                @Override
                public void onFailure(GenericResult genericResult) {
                    super.onFailure(genericResult);
                    mConcern.setCheckedWithoutNotify(false);
                    if (mInfoModel != null) {
                        mFollower.setText(String.valueOf(follower));
                    }
                }

                @Override
                protected void afterCallback() {
                    super.afterCallback();
                    mConcern.setEnabled(true);
                }
            });
        } else {
            if (mInfoModel != null) {
                mFollower.setText(String.valueOf(follower - 1));
            }
            // Mirror of the follow branch, with DATA_CONCERNED false on success and the toggle
            // reset to checked on failure.
            mRationApi.unfollow(this, new RequestParams("uid", uid), new GenericResultResponseHandler<FollowResult>(FollowResult.class, this, false) {
                @Override
                public void onSuccess(FollowResult followResult) {
                    super.onSuccess(followResult);
                    if (followResult.getCode() == 0) {
                        Intent intent = new Intent("USER_CONCERN_CHANGE");
                        intent.putExtra(UID, uid);
                        intent.putExtra("DATA_CONCERNED", false);
                        mBroadcastManager.sendBroadcast(intent);
                        toggleConcernHint();
                    } else {
                        onFailure(followResult);
                    }
                }

                @Override
                public void onFailure(GenericResult genericResult) {
                    super.onFailure(genericResult);
                    mConcern.setCheckedWithoutNotify(true);
                    if (mInfoModel != null) {
                        mFollower.setText(String.valueOf(follower));
                    }
                }

                @Override
                protected void afterCallback() {
                    super.afterCallback();
                    mConcern.setEnabled(true);
                }
            });
        }
    }


    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // needRefreshData events are ignored while this activity is in the foreground, as reported
        // by UIUtils.isContextRunningForeGround.
        if (event.getPropertyName().equals("needRefreshData")) {
            if (UIUtils.isContextRunningForeGround(this, PersonalPageGuestActivity.class.getName())) {
                return;
            }
        }
        // Posted to the UI thread because the handling below touches the adapter and views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event.getPropertyName()) {
                    case "combine_property":
                    // A token change reloads the whole header through refresh.
                    case "token":
                        //需要重新刷新
                        refresh();
                        break;
                    case "needRefreshData":
                        //需要刷新单条动态
                        if (mAdapter != null && event.getNewValue() != null) {
                            // A new item is inserted, while a sync model updates an existing item;
                            // a value of any other type is ignored.
                            if (event.getNewValue() instanceof UnionDynamicItemModel) {
                                mAdapter.insert((UnionDynamicItemModel) event.getNewValue());
                            } else if (event.getNewValue() instanceof DynamicSyncDataModel) {
                                mAdapter.syncModel((DynamicSyncDataModel) event.getNewValue());
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * The share getters read mShareInfoModel, which is set before this activity is registered as
     * the share object.
     */
    @Override
    public String getTargetWebpageUrl(int type) {
        return mShareInfoModel.getWebpageUrl();
    }

    @Override
    public String getShareTitle(int type) {
        return mShareInfoModel.getShareTitle();
    }

    @Override
    public String getDescription(int type) {
        String des = null;
        // Type 0 uses the share description and type 1 uses the timeline text; any other type
        // returns null.
        switch (type) {
            case 0:
                des = mShareInfoModel.getShareDescription();
                break;
            case 1:
                des = mShareInfoModel.getTimelineContent();
                break;
        }
        return des;
    }

    @Override
    public String getThumbImageUrl(int type) {
        // With no share picture, the literal "default_avatar" is returned; otherwise the MINI-size
        // URL of the picture.
        return TextUtils.isEmpty(mShareInfoModel.getPicture()) ? "default_avatar" : PictureUtils.getPictureAccessUrl(mShareInfoModel.getPicture(), PictureSize.MINI);
    }

    @Override
    public void shareSuccess(int type) {
        // Only success closes the share dialog; shareFailed leaves it open.
        mShareDialog.dismiss();
    }

    @Override
    public void shareFailed(int type) {

    }
}
