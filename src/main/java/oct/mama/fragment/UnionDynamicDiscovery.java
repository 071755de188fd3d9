/*
 * Shows a scrollable feed of items with pull-to-refresh at the top and paging by timestamp at the
 * bottom. It also manages a floating evaluation ad, check-in and publish buttons in the top bar,
 * and an inline comment input. Two response handlers drive the list: topRefreshHandler replaces
 * the adapter contents and header data, and bottomRefreshHandler appends one page. After the lazy
 * load shows cached data, an update check runs, then an optional global ad, then a network
 * refresh; the first refresh to finish starts the sign-in or float-banner step. Changes to the
 * "token" and "needRefreshData" properties of the shared MMContext reload or patch the list on the
 * UI thread.
 */
package oct.mama.fragment;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.Set;

import oct.mama.R;
import oct.mama.activity.CheckInActivity;
import oct.mama.adapter.UnionDynamicCommentAdapter;
import oct.mama.adapter.UnionDynamicListAdapter;
import oct.mama.adapter.UnionDynamicListAdapter$CommentListener;
import oct.mama.adapter.UnionDynamicListAdapter$ItemViewHolder;
import oct.mama.alert.AdvertisementDialog;
import oct.mama.alert.ChoosePublishDialog;
import oct.mama.alert.MicroCourseDialog;
import oct.mama.alert.UpdateDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IGroupFeedApi;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiInterface.IUtilsApi;
import oct.mama.apiResult.BadgeCountResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.GetPageInfoByCodeResult;
import oct.mama.apiResult.UnionDynamicListResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.AppThemeModel;
import oct.mama.model.BannerModel;
import oct.mama.model.DynamicSyncDataModel;
import oct.mama.model.UnionDynamicItemModel;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.refresh.SuperRefreshLayout;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.MicroCourseUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.SharedPreferencesUtils;
import oct.mama.utils.ThemeUtils;
import oct.mama.utils.UIUtils;
import oct.mama.view.EmptyView;
import oct.mama.view.UnionDynamicInputLayout;

/**
 * Acts as the click listener for the two top-bar buttons, as the property listener registered with
 * MMContext, and as the refresh listener of the swipe layout.
 */
public class UnionDynamicDiscovery extends BaseFragment implements View.OnClickListener, PropertyChangeListener, SuperRefreshLayout.OnRefreshListener {
    MMContext mmContext;
    SuperRefreshLayout mRefreshLayout;
    AutoLoadRecyclerView mRecyclerView;
    EmptyView mEmptyView;
    SimpleDraweeView mEvaluateAdView;
    LinearLayoutManager mLayoutManager;
    UnionDynamicListAdapter adapter;
    IGroupFeedApi api;
    IProfileApi profileApi;
    /**
     * Becomes true only once the ad image has actually loaded; the scroll listener needs it before
     * it animates the ad view in or out.
     */
    boolean isNeedShowAd = false;
    UpdateDialog mUpdateDialog;

    /**
     * Used for every full reload: the cached first load, pull-to-refresh, a token change, and the
     * end of the startup chain.
     */
    GenericResultResponseHandler<UnionDynamicListResult> topRefreshHandler;
    GenericResultResponseHandler<UnionDynamicListResult> bottomRefreshHandler;
    private GenericResultResponseHandler mBadgeCountHandler;

    UnionDynamicInputLayout inputLayout;

    /**
     * Runs commentScrollRunnable, which reposts itself through this handler until the keyboard
     * height settles.
     */
    Handler scrollHandler = new Handler();
    Runnable commentScrollRunnable;
    /**
     * Holds the previous height reading. It is reset to 0 after each completed scroll, so the next
     * reply starts a fresh stability check.
     */
    int lastHeight;
    /**
     * The comment view a reply was opened from; the runnable scrolls so that this view's bottom
     * edge ends up above the input layout.
     */
    View commentItem;

    boolean isForceUpdate = false;
    /**
     * Set after the first top refresh completes, so checkGuide runs once per fragment instance.
     */
    boolean isFirstCreate = false;
    private ImageView imgCheckIn;
    private ImageView imgPublish;
    private View topLayout;

    /**
     * Float banner from the last successful top refresh. checkFloatBanner shows it at most once
     * per picture uuid.
     */
    BannerModel floatBanner;
    /**
     * End time in seconds of the latest live evaluation. It stays 0 until a result carries one,
     * and checkEvaluateIsFinish treats 0 as "nothing to wait for".
     */
    long appraiseEndTime;
    // 记录最后一次数据更新时间
    public static final String LAST_UPDATE_ALL_REMIND_TIME = "last_update_all_remind_time";

    /**
     * 记录是否跳转了签到界面，返回后处理浮层
     */
    private boolean isJumpToSignIn = false;

    /**
     * Created on the first publish click and reused for later clicks.
     */
    private ChoosePublishDialog mPublishDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_union_dynamic_discovery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = (SuperRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mRecyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.mRecyclerView);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mEmptyView = (EmptyView) view.findViewById(R.id.mEmptyView);
        mEmptyView.setText(R.string.all_data_is_freshen_up);
        mEvaluateAdView = (SimpleDraweeView) view.findViewById(R.id.mEvaluateAdView);

        profileApi = ApiInvoker.getInvoker(IProfileApi.class);
        api = ApiInvoker.getInvoker(IGroupFeedApi.class);
        adapter = new UnionDynamicListAdapter(getContext(), 2);
        mRecyclerView.setAdapter(adapter);

        inputLayout = (UnionDynamicInputLayout) view.findViewById(R.id.mInputLayout);
        // Any touch on the list closes the soft input panel. Returning false lets the RecyclerView
        // still receive the event and scroll.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputLayout.closeSoftPanel();
                return false;
            }
        });
        adapter.setCommentListener(new UnionDynamicListAdapter$CommentListener() {
            @Override
            public void replyComment(int position, View commentView, UnionDynamicCommentAdapter commentAdapter, UnionDynamicItemModel mItemModel, UnionDynamicListAdapter$ItemViewHolder holder) {
                inputLayout.openSoftPanel();
                commentItem = commentView;
                // The panel is opened first, and the scroll check is delayed 100 ms because the
                // keyboard height is not final right away. commentScrollRunnable is assigned in
                // onActivityCreated, which the lifecycle runs before any tap can reach this
                // callback.
                scrollHandler.postDelayed(commentScrollRunnable, 100);
                inputLayout.setPositionAndCommentAdapter(position, commentAdapter, mItemModel, holder);
            }
        });
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(new LoadMoreInterface.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Nothing is requested while the list is empty. Otherwise the last loaded item's
                // update time is sent as time_line: if the last of 20 items has update time
                // 1500000000, that value is passed.
                if (!adapter.isEmpty()) {
                    RequestParams params = new RequestParams();
                    params.put("time_line", adapter.getItem(adapter.getModelsCount() - 1).getUpdateTime());
                    api.getGlobalFeedList(getContext(), params, bottomRefreshHandler);
                }
            }
        });
        mmContext = MMContext.context();
        // Both names must match the removeListener calls in onDestroyView, or the context keeps
        // calling a destroyed view.
        mmContext.registerListener("token", this); // 登录后 刷新数据
        mmContext.registerListener("needRefreshData", this); // 首页数据发生变化需要刷新

        mRecyclerView.setScrolledListener(new AutoLoadRecyclerView.OnScrolledListener() {
            @Override
            public void scrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void scrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reacts only when scrolling stops. Showing needs the first visible item at
                // position 0; hiding needs position 2 or later. Stopping with position 1 first
                // changes nothing, and the visibility checks keep an animation from restarting on
                // a view already in that state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isNeedShowAd && mLayoutManager.findFirstVisibleItemPosition() == 0 && mEvaluateAdView.getVisibility() == View.GONE) {
                        visibleAnimation();
                    } else if (isNeedShowAd && mLayoutManager.findFirstVisibleItemPosition() >= 2 && mEvaluateAdView.getVisibility() == View.VISIBLE) {
                        goneAnimation();
                    }
                }
            }
        });

        // 顶部导航条处理
        topLayout = view.findViewById(R.id.top_layout);
        imgCheckIn = (ImageView) view.findViewById(R.id.btn_check_in);
        imgPublish = (ImageView) view.findViewById(R.id.btn_publish);
        imgCheckIn.setOnClickListener(this);
        imgPublish.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        topRefreshHandler = new GenericResultResponseHandler<UnionDynamicListResult>(UnionDynamicListResult.class, getContext(), false) {
            @Override
            public void onSuccess(UnionDynamicListResult result) {
                super.onSuccess(result);
                // A non-zero code leaves the list untouched; afterCallback still stops the
                // spinner.
                if (result.getCode() == 0) {
                    // 有数据时重置发现页的服务器时间
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        // Reset only when items came back; an empty result keeps the stored
                        // discovery server time.
                        mmContext.setDiscoveryServerTime(0);
                    }
                    if (result.getLatestLivingEvaluateModel() != null) {
                        appraiseEndTime = result.getLatestLivingEvaluateModel().getLiveEndTime();
                    }
                    // Clearing before addAll replaces the whole list. The header sections are then
                    // set from the same result, so list and headers always come from one response.
                    adapter.clear();
                    adapter.addAll(result.getData());
                    adapter.setTopAds(result.getHomeAds());
                    adapter.setTopBanner(result.getTopAds());
                    adapter.setAppraiseLive(result.getLatestLivingEvaluateModel());
                    adapter.setNewFeedModel(result.getNewsFeed());
                    floatBanner = result.getFloatBanner();
                    adapter.setLatestParenting(result.getLatestSalesCategoryModel());
                    // Stored in seconds, not milliseconds.
                    SharedPreferencesUtils.setPreferenceLong(LAST_UPDATE_ALL_REMIND_TIME, System.currentTimeMillis() / 1000);
                    // 处理有关推荐评测活动的浮层
                    showEvaluateAd(result.getEvaluateLivingBanner());
                    mRecyclerView.setIsHaveMore(result.isNextPage());
                    // Jumps to the top so the freshly loaded first page is what the user sees.
                    mRecyclerView.scrollToPosition(0);
                }
            }

            @Override
            protected void afterCallback() {
                // Runs after success and after failure, so the spinner always stops. The first
                // call also starts the sign-in/float-banner chain. The empty view is attached only
                // here, after a load has completed.
                super.afterCallback();
                mRefreshLayout.setRefreshing(false);
                if (!isFirstCreate) {
                    checkGuide();
                    isFirstCreate = true;
                }
                if (mRecyclerView.getEmptyView() == null) {
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            }
        };
        topRefreshHandler.setErrorShowType(1);
        bottomRefreshHandler = new GenericResultResponseHandler<UnionDynamicListResult>(UnionDynamicListResult.class, getContext(), false) {
            @Override
            public void onSuccess(UnionDynamicListResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    adapter.addAll(result.getData());
                    mRecyclerView.onSuccess(result.isNextPage());
                } else {
                    // A non-zero code is routed through onFailure so the list's load-more state is
                    // reset exactly as for a network failure.
                    onFailure(result);
                }

            }

            @Override
            public void onFailure(GenericResult result) {
                super.onFailure(result);
                mRecyclerView.onFailure();
            }
        };
        mBadgeCountHandler = new GenericResultResponseHandler<BadgeCountResult>(BadgeCountResult.class, getContext(), false) {
            @Override
            public void onSuccess(BadgeCountResult result) {
                // On code 0 the whole badge result is pushed into the shared context through
                // updateContext.
                if (result.getCode() == 0) {
                    MMContext.updateContext(result);
                }
            }
        };
        mBadgeCountHandler.setErrorShowType(2);

        commentScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Scrolls only when two readings taken 10 ms apart are equal and differ from
                // MobileConfig.screenHeight. Otherwise it stores the reading and polls again, with
                // no limit on retries. Example: comment view reading 900 plus its own height 100
                // gives 1000; with an input layout 400 high, the list scrolls down by 600 pixels.
                int h = UIUtils.getDecorViewBottomHeight(getActivity());
                if (lastHeight == h && h != MobileConfig.screenHeight) {
                    int layoutInputHeight = inputLayout.getCurrentHeight();
                    int commentViewHeight = UIUtils.getViewHeightInScreen(commentItem) + commentItem.getHeight();
                    mRecyclerView.smoothScrollBy(0, commentViewHeight - layoutInputHeight);
                    lastHeight = 0;
                    // Drops any copy of this runnable still queued, so one reply causes one
                    // scroll.
                    scrollHandler.removeCallbacks(this);
                } else {
                    lastHeight = h;
                    scrollHandler.postDelayed(this, 10);
                }
            }
        };
        // A link in the launching intent is handled at once. Because getMMLMUri is non-empty,
        // checkLogIn later skips both the sign-in screen and the float banner.
        String mmlmUri = getMMLMUri();
        if (!TextUtils.isEmpty(mmlmUri)) {
            ConnectUtils.handleMmlmUri(getContext(), mmlmUri);
        }
        // The extra tells checkLogIn that sign-in was already clicked, so the sign-in screen is
        // not opened again.
        hasClickSignIn = getActivity().getIntent().getBooleanExtra(HAS_CLICK_SIGN_IN, false);

        changeThemeIcon();
    }

    @Override
    protected void onLazyLoad() {
        // Cached feed data is shown through topRefreshHandler before any network call. The update
        // check then leads to the real refresh, and the clipboard code lookup runs alongside it.
        super.onLazyLoad();
        // 首先显示数据库中的缓存
        topRefreshHandler.getCacheDataAtFirst(IGroupFeedApi.class, "getGlobalFeedList");
        checkClientVersion();
        checkCodeKey();
    }

    /**
     * 从签到界面返回后处理浮层
     */
    @Override
    public void onStart() {
        super.onStart();
        // checkLogIn sets isJumpToSignIn when it opens the sign-in screen. On return the float
        // banner is handled once, and the flag is cleared so later onStart calls do nothing.
        if (isJumpToSignIn) {
            checkFloatBanner();
            isJumpToSignIn = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the listener registrations made in onViewCreated, for the adapter and for both
        // property names.
        adapter.removeMMContextListener();
        mmContext.removeListener("token", this); // 登录后 刷新数据
        mmContext.removeListener("needRefreshData", this); // 首页数据发生变化要求刷新
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // The handling touches views and the adapter, so it is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A "combine_property" event carries a Map from property name to new value. Each
                // entry is handled as if it had fired on its own, so one event can both reload and
                // patch the list.
                if (event.getPropertyName().equals("combine_property")) {
                    Set<String> keys = ((Map) event.getNewValue()).keySet();
                    for (String key : keys) {
                        propertyChangeField(key, ((Map) event.getNewValue()).get(key));
                    }
                } else {
                    propertyChangeField(event.getPropertyName(), event.getNewValue());
                }
            }
        });

    }

    final void propertyChangeField(String propertyName, Object newValue) {
        // Property names other than these two are ignored.
        switch(propertyName) {
            case "token":
                mRefreshLayout.setRefreshing(true);
                // The same requests as onRefresh but without scrolling to the top. The badge count
                // is fetched only when logged in.
                RequestParams params = new RequestParams("CACHE_API", true);
                api.getGlobalFeedList(getContext(), params, topRefreshHandler);
                if (mmContext.hasLogin()) {
                    RequestParams badgeCountRequestParams = ConnectUtils.getBadgeCountRequestParams();
                    profileApi.badgeCount(getContext(), badgeCountRequestParams, mBadgeCountHandler);
                }
                break;
            case "needRefreshData":
                if (newValue != null && adapter != null) {
                    if (newValue instanceof DynamicSyncDataModel) {
                        // 同步数据
                        if (isHidden()) {
                            adapter.syncModel((DynamicSyncDataModel) newValue);
                        }
                    } else if (newValue instanceof UnionDynamicItemModel) {
                        // 新发布的动态，直接插入
                        adapter.insert((UnionDynamicItemModel) newValue);
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        mRefreshLayout.setRefreshing(true);
        mRecyclerView.scrollToPosition(0);
        RequestParams params = new RequestParams("CACHE_API", true);
        api.getGlobalFeedList(getContext(), params, topRefreshHandler);
        if (mmContext.hasLogin()) {
            RequestParams badgeCountRequestParams = ConnectUtils.getBadgeCountRequestParams();
            profileApi.badgeCount(getContext(), badgeCountRequestParams, mBadgeCountHandler);
        }
    }

    /**
     * 判断直播评测是否结束，结束后重新刷新界面
     */
    public void checkEvaluateIsFinish() {
        // Example: end time 1000 and current time 1000.4 s gives 1000 <= 1000, so the feed
        // refreshes. An end time of 0 or a detached fragment skips it.
        if (isAdded() && appraiseEndTime != 0 && appraiseEndTime <= System.currentTimeMillis() / 1000) {
            onRefresh();
        }
    }

    /**
     * 显示动画
     */
    final void visibleAnimation() {
        // The view grows from zero width with an overshoot. It is made visible when the animation
        // starts and enabled only at its end. Any pivot left by goneAnimation (the right edge)
        // still applies here.
        mEvaluateAdView.setScaleX(0);
        mEvaluateAdView.animate().scaleX(1).setDuration(200).setInterpolator(new OvershootInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                mEvaluateAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mEvaluateAdView.setEnabled(true);
            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        }).start();
    }

    /**
     * 隐藏动画
     */
    final void goneAnimation() {
        if (mEvaluateAdView.getVisibility() == View.VISIBLE) {
            // The pivot at the right edge makes the view shrink toward that side. It is disabled
            // at start so it can't be clicked while shrinking, and set GONE at the end, which the
            // scroll listener needs before it will show it again.
            mEvaluateAdView.setPivotX(mEvaluateAdView.getWidth());
            mEvaluateAdView.setScaleX(1);
            mEvaluateAdView.animate().scaleX(0).setDuration(200).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mEvaluateAdView.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mEvaluateAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }).start();
        }
    }

    /**
     * 要显示的评测浮层广告
     */
    final void showEvaluateAd(final BannerModel model) {
        // A null model, an empty picture URL, a failed load or null image info all hide the view
        // and clear isNeedShowAd.
        if (model == null) {
            isNeedShowAd = false;
            mEvaluateAdView.setVisibility(View.GONE);
        } else {
            String picUrl = PictureUtils.getPictureAccessUrl(model.getPictureUuid(), PictureSize.MINI);
            if (TextUtils.isEmpty(picUrl)) {
                isNeedShowAd = false;
                mEvaluateAdView.setVisibility(View.GONE);
            } else {
                // Passing the old controller lets the view reuse it when a later refresh sets a
                // new banner.
                AbstractDraweeController draweeController = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setControllerListener(
                        new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                super.onFinalImageSet(id, imageInfo, animatable);
                                if (imageInfo != null) {
                                    isNeedShowAd = true;
                                    mEvaluateAdView.setVisibility(View.VISIBLE);
                                    // 显示动画
                                    mEvaluateAdView.setRotation(0);
                                    mEvaluateAdView.animate().rotation(5).setDuration(500).setInterpolator(new TimeInterpolator() {
                                        @Override
                                        public float getInterpolation(float input) {
                                            // A triangle wave that climbs from 0 to 1 in each odd
                                            // sixth and falls back in each even sixth, three times
                                            // over, ending at 0. Example: input 0.25 gives
                                            // -6*0.25+2 = 0.5, so the view sits at 2.5 of the 5
                                            // target degrees; at input 1 it is back at 0, upright.
                                            return input < 1f / 6 ? 6 * input : input < 2f / 6 ? -6 * input + 2
                                                    : input < 3f / 6 ? 6 * input - 2 : input < 4f / 6 ? -6 * input + 4
                                                    : input < 5f / 6 ? 6 * input - 4 : -6 * input + 6;
                                        }
                                    }).start();
                                } else {
                                    isNeedShowAd = false;
                                    mEvaluateAdView.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(String id, Throwable failure) {
                                super.onFailure(id, failure);
                                isNeedShowAd = false;
                                mEvaluateAdView.setVisibility(View.GONE);
                            }
                        }).setOldController(mEvaluateAdView.getController()).setAutoPlayAnimations(true).setUri(Uri.parse(picUrl)).build();
                mEvaluateAdView.setController(draweeController);
                // Visible at once while the image loads. isNeedShowAd keeps its earlier value
                // until the load callback decides.
                mEvaluateAdView.setVisibility(View.VISIBLE);
                mEvaluateAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap is logged and the banner link is opened through handleMmlmUri.
                        MobclickAgent.onEvent(getContext(), "HOME_EVALUATE_FLOAT_AD");
                        ConnectUtils.handleMmlmUri(getContext(), model.getLink());
                    }
                });
            }

        }
    }

    private void checkClientVersion() {
        String s = OnlineConfigAgent.getInstance().getConfigParams(getContext(), "AppForceUpdate");
        // Only the online value "1" turns on forced update; any other value gives an ordinary
        // update prompt.
        isForceUpdate = s.equals("1");
        // 检查更新
        UmengUpdateAgent.setUpdateCheckConfig(false);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, final UpdateResponse updateInfo) {
                switch (updateStatus) {
                    // Status 0 shows the update dialog; every other status goes straight to
                    // checkGlobalAd.
                    case 0: // has update
                        mUpdateDialog = new UpdateDialog(getContext());
                        if (isForceUpdate) {
                            mUpdateDialog.setIsForceUpdate(true);
                            // In forced mode, accepting starts the download and finishes the host
                            // activity.
                            mUpdateDialog.setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UmengUpdateAgent.startDownload(getContext(), updateInfo);
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                            });
                        } else {
                            mUpdateDialog.setOkListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UmengUpdateAgent.startDownload(getContext(), updateInfo);
                                }
                            });
                        }
                        mUpdateDialog.setUpdateContent(updateInfo.updateLog);
                        mUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The startup chain continues only when the dialog is dismissed
                                // without accepting. After accepting, no refresh is started from
                                // here and the dialog reference is kept.
                                if (!mUpdateDialog.isHasClickYes()) {
                                    checkGlobalAd();
                                    mUpdateDialog = null;
                                }
                            }
                        });
                        mUpdateDialog.show();
                        break;
                    default:
                        checkGlobalAd();
                        break;
                }
                UmengUpdateAgent.setUpdateListener(null);
            }
        });
        // Starts the update check; its result arrives in the listener set above.
        UmengUpdateAgent.forceUpdate(getContext());
    }
    final void checkGlobalAd() {
        // Every branch ends in onRefresh: at once when detached or when the intent lacks either ad
        // extra, otherwise after the ad dialog is dismissed.
        if (isAdded()) {
            Intent intent = getActivity().getIntent();
            final String adUuid = intent.getStringExtra("ad_skip_uuid");
            final String adLink = intent.getStringExtra("ad_skip_link");
            if (!TextUtils.isEmpty(adUuid) && !TextUtils.isEmpty(adLink)) {
                AdvertisementDialog globalAdDialog = new AdvertisementDialog(getContext(), 2, adUuid, adLink);
                globalAdDialog.show();
                globalAdDialog.setMyDismissListener(new AdvertisementDialog.MyDismissListener() {
                    @Override
                    public void dismissEvent() {
                        onRefresh();
                    }
                });
            } else {
                onRefresh();
            }
        } else {
            onRefresh();
        }
    }
    final void checkGuide() {
        // Delegates to checkLogIn, which runs once, after the first top refresh.
        checkLogIn();
    }

    /**
     * 是否已经点击了 签到
     */
    private boolean hasClickSignIn = false;
    /**
     * Intent extra key that onActivityCreated reads into hasClickSignIn.
     */
    public static final String HAS_CLICK_SIGN_IN = "has_click_sign_in";
    private void checkLogIn() {
        // Skipped entirely when launched with a link. Otherwise a user who is not logged in and
        // has not clicked sign-in is sent to the sign-in screen, and the float banner waits for
        // onStart; everyone else gets checkFloatBanner now.
        if (TextUtils.isEmpty(getMMLMUri())) {
            // 直接跳转签到界面，设定完成onStart中处理浮层图片
            if (!hasClickSignIn && !mmContext.hasLogin()) {
                startActivity(ConnectUtils.getSignInIntent(getContext(), null, false));
                isJumpToSignIn = true;
            } else {
                // 已登录或已点击签到，处理浮层图片问题
                checkFloatBanner();
            }
        }
    }
    /**
     * Filled asynchronously by the page-code lookup. If it has not arrived when checkFloatBanner
     * runs, the float-banner branch is used instead.
     */
    GetPageInfoByCodeResult codeResult;
    private void checkCodeKey() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                String result = clipData.getItemAt(0).coerceToText(getContext()).toString();
                // Takes the text between the first and last '#'. Example: "abc#XYZ#def" gives
                // indexes 3 and 7, so pageCode is "XYZ". With one '#' both indexes are equal, and
                // with none both are -1, so nothing is sent.
                int firstIndex = result.indexOf("#");
                int secondIndex = result.lastIndexOf("#");
                if (secondIndex > firstIndex) {
                    String pageCode = result.substring(firstIndex + 1, secondIndex);
                    ApiInvoker.getInvoker(IUtilsApi.class).getPageInfoByCode(getContext(), new RequestParams("page_code", pageCode), new GenericResultResponseHandler<GetPageInfoByCodeResult>(GetPageInfoByCodeResult.class, getContext(), false, 2) {
                        @Override
                        public void onSuccess(GetPageInfoByCodeResult result) {
                            super.onSuccess(result);
                            if (result.getCode() == 0) {
                                codeResult = result;
                            }
                        }
                    });
                    // The clipboard is replaced with empty plain text right after the request is
                    // sent, whatever the lookup returns, so the same code can't be read again.
                    clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                }
            }
        }
    }
    private void checkFloatBanner() {
        // A page-code result takes precedence over the float banner.
        if (codeResult != null) {
            MicroCourseUtils.courseDialog = new MicroCourseDialog(getContext(), 0);
            MicroCourseUtils.courseDialog.setContent(codeResult.getPageTitle()).setImage(PictureUtils.getPictureAccessUrl(codeResult.getPagePic(), PictureSize.MINI));
            MicroCourseUtils.courseDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectUtils.handleMmlmUri(getContext(), codeResult.getPageUrl());
                }
            }).show();
        } else if (floatBanner != null && !SharedPreferencesUtils.getPreferenceValue("close_advertisement_uuid").equals(floatBanner.getPictureUuid())) {
            // The banner is shown only when its uuid differs from the stored one. The uuid is
            // saved before showing, so each banner appears once.
            SharedPreferencesUtils.setPreferenceValue("close_advertisement_uuid", floatBanner.getPictureUuid());
            AdvertisementDialog dialog = new AdvertisementDialog(getContext(), 1, floatBanner.getPictureUuid(), floatBanner.getLink());
            dialog.show();
        }
    }
    private String getMMLMUri() {
        // The schema_data extra wins over the intent's data URI. The result is null when there is
        // no activity, no intent, or neither value.
        if (getActivity() != null && getActivity().getIntent() != null) {
            String schemaDate = getActivity().getIntent().getStringExtra("schema_data");
            if (!TextUtils.isEmpty(schemaDate)) {
                return ConnectUtils.handleWebViewUrl(schemaDate);
            }
            Uri uri = getActivity().getIntent().getData();
            return uri != null ? uri.toString() : null;
        }
        return null;
    }

    /**
     * 点击事件，签到和发布动态
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_in:
                // 签到
                MobclickAgent.onEvent(getContext(), "HOME_TOPNAV_CHECKIN");
                // Each check-in tap is logged and opens CheckInActivity.
                startActivity(new Intent(getContext(), CheckInActivity.class));
                break;
            case R.id.btn_publish:
                // 发布动态
                if (mPublishDialog == null) {
                    mPublishDialog = new ChoosePublishDialog(getContext());
                }
                // The dialog is shown over a blurred snapshot of the activity's content view,
                // tinted with the black_overlay colour.
                mPublishDialog.show(PictureUtils.getBlurBitmap(getActivity().findViewById(android.R.id.content), ContextCompat.getColor(getContext(), R.color.black_overlay)));
                MobclickAgent.onEvent(getContext(), "HOME_TOPNAV_PUBLISH");
                break;
        }
    }

    private void changeThemeIcon() {
        if (MyApplication.getApplicationConfig() != null) {
            long currentLong = System.currentTimeMillis() / 1000;
            AppThemeModel appThemeModel = MyApplication.getApplicationConfig().getAppTheme();
            // Theme images are swapped only inside the inclusive time window, in seconds. Example:
            // start 100, end 200, current time 200 means the theme is applied.
            if (appThemeModel != null && appThemeModel.getStartTime() <= currentLong && currentLong <= appThemeModel.getEndTime()) {
                ThemeUtils.changeImageDrawable(imgCheckIn, "icon_check_in.png");
                ThemeUtils.changeImageDrawable(imgPublish, "icon_publish.png");
                ThemeUtils.changeBackgroundDrawable(topLayout, "bg_top.png");
            }
        }
    }
}
