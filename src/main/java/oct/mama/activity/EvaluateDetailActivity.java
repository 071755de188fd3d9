/*
 * Shows the detail page of one evaluation: onDelayLoad reads the id from the intent and requests
 * details, and the response decides which fragment fills the container and supplies the share
 * texts that the share dialog reads back through the IWxWebpageShareObject callbacks. While the
 * status is EVALING, a FinishHandler adds one to a copy of the server time each second. It asks
 * for a new live end time ten minutes before the end and recreates the activity five seconds after
 * the end. Three local broadcast receivers, registered in initData and unregistered in onDestroy,
 * recreate the page or show the action bar. In full-screen states a tap shows the action bar, and
 * a delayed message hides it again after three seconds.
 */
package oct.mama.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;

import oct.mama.R;
import oct.mama.alert.ChooseShareDialog;
import oct.mama.alert.RedEnvelopeDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IEvaluateApi;
import oct.mama.apiResult.EvaluateDetailsResult;
import oct.mama.apiResult.EvaluateLiveEndTimeResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.collection.MMCollection;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.EvaluateStatus;
import oct.mama.dataType.PictureSize;
import oct.mama.fragment.EvaluateApplyFragment;
import oct.mama.fragment.EvaluatingFragment;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.StatusBarCompat;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.WxUtils;

public class EvaluateDetailActivity extends BaseMamaActivity
        implements WxUtils.IWxWebpageShareObject {

    /**
     * Read from the launching intent, default false, and only copied into the fragment arguments.
     */
    public static final String IS_NEED_SCROLL = "is_need_scroll";

    public static final String EVALUATE_STATUS = "evaluate_status";

    public static final String EVALUATE_RESULT = "evaluate_result";

    public static final String SHARE_CHANCE = "share_chance";

    public static final String EVALUATE_ID = "evaluate_id";

    /**
     * Holds -1 when the intent comes from the two-argument getIntent; it is forwarded to the
     * fragment unchanged.
     */
    public static final String EVALUATE_CURRENT_PAGE = "evaluate_current_page";

    private IEvaluateApi api;

    /**
     * True only while the shown status is EVALING; shareSuccess uses it to choose the "evaluating"
     * or "evaluates" label.
     */
    private boolean isEvaluating = false;
    String shareTitle;
    String shareImg;
    String shareContent;
    String shareFriendsContent;
    String shareUrl;
    /**
     * 分享未到达上限
     */
    boolean mLeftTimes;
    LocalBroadcastManager mManager;
    /**
     * The fragment added last by showFragment; shareSuccess updates its share image only when it
     * is an EvaluatingFragment.
     */
    Fragment mFragment;
    /**
     * Stays 0 until onDelayLoad reads the intent; mCloseReceiver compares incoming broadcasts
     * against it.
     */
    int evaluateId;
    private RedEnvelopeDialog mRedEnvelopeDialog;

    private BroadcastReceiver mCountDownReceiver;
    private BroadcastReceiver mCloseReceiver;
    private BroadcastReceiver mGoneActionBar;
    /**
     * Down position and slop let dispatchTouchEvent tell a tap from a drag.
     */
    private float mDownX;
    private float mDownY;
    private int mTouchSlop;
    /** 直播结束时间，结束前10分钟会请求接口重新获取 */
    long liveEndTime;
    /** 服务器时间，每秒钟+1，用于判断直播是否结束 */
    long serverTime;

    private FinishHandler mHandler;
    /**
     * Must equal the literal 1 that FinishHandler re-posts, so hasMessages and removeMessages here
     * see the running tick.
     */
    private final int MESSAGE_CHECK_FINISH = 1;

    public static Intent getIntent(Context context, int evaluateId) {
        // Page -1 is forwarded to the fragment through EVALUATE_CURRENT_PAGE.
        return getIntent(context,evaluateId,-1);
    }

    public static Intent getIntent(Context context,int evaluateId,int pageNumber) {
        Intent intent =  new Intent(context, EvaluateDetailActivity.class);
        intent.putExtra(EVALUATE_ID, evaluateId);
        intent.putExtra(EVALUATE_CURRENT_PAGE,pageNumber);
        return intent;
    }

    @Override protected boolean isUseCustomTitle() {
        return true;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Passes null instead of the saved state, so the superclass gets no saved state; the page
        // is rebuilt from a new detail request instead.
        super.onCreate(null);
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    @Override protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_evaluate_detail);
    }

    @Override protected void initData() {
        super.initData();
        mManager = LocalBroadcastManager.getInstance(this);
        // When a count-down finishes, the page is recreated so that a new detail request picks the
        // fragment for the new status.
        mCountDownReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                recreate();
            }
        };
        mCloseReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // Ignores end broadcasts for other evaluations; a broadcast without the extra
                // reads as -1 and is also ignored.
                if (intent.getIntExtra(EVALUATE_ID,-1)!=evaluateId){
                    return;
                }
                ToastUtil.getInstance().showToast(R.string.evaluate_is_over2);
                recreate();
            }
        };
        mGoneActionBar = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                // Acts only on "visible" broadcasts; the false broadcasts sent by
                // mActionBarHandler also arrive here and are dropped.
                if (!intent.getBooleanExtra("TOOLS_BAR_IS_VISIBLE", false)) {
                    return;
                }
                showActionBar();
            }
        };
        mManager.registerReceiver(mCountDownReceiver, new IntentFilter("EVALUATING_COUNT_DOWN_FINISH"));
        mManager.registerReceiver(mCloseReceiver, new IntentFilter("end_live_evaluate"));
        mManager.registerReceiver(mGoneActionBar, new IntentFilter("EVALUATE_TOOLS_BAR"));
        api = ApiInvoker.getInvoker(IEvaluateApi.class);
    }

    @Override protected void onDelayLoad() {
        super.onDelayLoad();
        showLoadingDialog();
        // mShareDialog belongs to the superclass and is created only when still null; linking it
        // to this activity makes it read its share fields from the callbacks below.
        if (mShareDialog == null) {
            mShareDialog = new ChooseShareDialog(this);
        }
        mShareDialog.setWebpageShareObject(this);
        // Defaults to 0 when the extra is missing.
        evaluateId = getIntent().getIntExtra(EVALUATE_ID, 0);
        getEvaluateDetail();
    }

    private void getEvaluateDetail() {
        RequestParams params = new RequestParams();
        params.put("evaluate_id", evaluateId);
        api.evaluateDetail(this, params,
                new GenericResultResponseHandler<EvaluateDetailsResult>(EvaluateDetailsResult.class,
                        this, false) {
                    @Override public void onSuccess(EvaluateDetailsResult result) {
                        super.onSuccess(result);
                        // Only code 0 counts as success; any other code goes to onFailure, which
                        // hides the loading dialog and closes the activity.
                        if (result.getCode() == 0) {
                            mLeftTimes = result.isShareChance();
                            if (mLeftTimes) {
                                mShareDialog.showShareGiftHint();
                            } else {
                                mShareDialog.hideShareGiftHint();
                            }
                            // The fragment is shown before the share fields are filled; if the
                            // information model is null, the share fields keep their earlier
                            // values, null on first load.
                            showFragment(result.getEvaluateStatus(), result);
                            if (result.getEvaluateInformationModel() != null) {
                                shareTitle =
                                        result.getEvaluateInformationModel().getShareTitle();
                                shareImg =
                                        result.getEvaluateInformationModel().getShareImg();
                                shareContent =
                                        result.getEvaluateInformationModel().getShareText();
                                shareFriendsContent =
                                        result.getEvaluateInformationModel().getShareFriendsText();
                                shareUrl =
                                        result.getEvaluateInformationModel().getShareUrl();
                            }
                        } else {
                            onFailure(result);
                        }
                    }

                    @Override public void onFailure(GenericResult result) {
                        super.onFailure(result);
                        EvaluateDetailActivity.this.hideLoadingDialog();
                        EvaluateDetailActivity.this.finish();
                    }

                });
    }

    final void getLiveEndTime() {
        RequestParams params = new RequestParams("evaluate_id",Integer.valueOf(evaluateId));
        api.getEvaluateLiveEndTime(this,params,new GenericResultResponseHandler<EvaluateLiveEndTimeResult>(EvaluateLiveEndTimeResult.class,this,false,2){
            @Override
            public void onSuccess(EvaluateLiveEndTimeResult result) {
                super.onSuccess(result);
                // Only the end time changes; the running FinishHandler reads it on its next tick,
                // so a later end pushes the recreate back, and a failed call keeps the old end.
                if (result.getCode() == 0){
                    liveEndTime = result.getEvaluateLiveEndTime();
                }
            }
        });
    }

    final void showFragment(EvaluateStatus status, EvaluateDetailsResult result) {
        // The finish check starts only when the details carry an information model.
        if (result.getEvaluateInformationModel() != null) {
            startCheckFinishHandler(status,result.getServerTime(),result.getEvaluateInformationModel().getLiveEndTime());
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Apply states hide the loading dialog here; the evaluating states set full screen and
        // enable tap-to-show for the action bar.
        mFragment = null;
        switch (status) {
            case BEFORE_APPLY:
            case APPLYING:
                isEvaluating = false;
                mFragment = new EvaluateApplyFragment();
                StatusBarCompat.compat(this);
                hideLoadingDialog();
                break;
            case BEFORE_EVAL:
            case OVER:
                isEvaluating = false;
                mFragment = new EvaluatingFragment();
                isNeedHideActionBar = true;
                StatusBarCompat.compatToFullScreen(this);
                break;
            case EVALING:
                isEvaluating = true;
                mFragment = new EvaluatingFragment();
                isNeedHideActionBar = true;
                StatusBarCompat.compatToFullScreen(this);
                break;
            default:
                break;
        }
        Bundle args = new Bundle();
        args.putString(EvaluateDetailActivity.EVALUATE_RESULT, result.getJsonData());
        args.putInt(EVALUATE_ID, evaluateId);
        args.putString(EVALUATE_STATUS, result.getEvaluateStatus().toString());
        // Intent extras are passed through to the fragment along with the raw JSON, id, status and
        // share chance.
        args.putBoolean(IS_NEED_SCROLL,getIntent().getBooleanExtra(IS_NEED_SCROLL,false));
        args.putInt(EVALUATE_CURRENT_PAGE,getIntent().getIntExtra(EVALUATE_CURRENT_PAGE,-1));
        args.putBoolean(EvaluateDetailActivity.SHARE_CHANCE, mLeftTimes);
        mFragment.setArguments(args);
        // add places the new fragment on top of anything already in the container instead of
        // replacing it.
        transaction.add(R.id.activity_evaluate_detail_container, mFragment);
        // commitAllowingStateLoss allows committing from a network callback that may run after
        // state was saved; nothing is committed once the activity is finishing.
        if (!isFinishing()) {
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Runs on the thread that created the activity; it hides a visible action bar and broadcasts
     * visible=false so the fragment can hide its own tool bar too.
     */
    private Handler mActionBarHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getSupportActionBar() == null) {
                return;
            }
            if (!getSupportActionBar().isShowing()) {
                return;
            }
            getSupportActionBar().hide();
            Intent intent = new Intent("EVALUATE_TOOLS_BAR");
            intent.putExtra("TOOLS_BAR_IS_VISIBLE", false);
            mManager.sendBroadcast(intent);
        }
    };

    private final static int MESSAGE_CHANGE_ACTION_BAR = 2;

    private void autoHideActionBar() {
        // Schedules the hide 3000 ms later and keeps tap detection on in dispatchTouchEvent.
        mActionBarHandler.sendEmptyMessageDelayed(MESSAGE_CHANGE_ACTION_BAR, 3000);
        isNeedHideActionBar = true;
    }

    final void showActionBar() {
        // Removing the pending hide first restarts the three-second window: taps at 0 s and 2 s
        // give one hide at 5 s. The hide is scheduled even when there is no action bar.
        mActionBarHandler.removeMessages(MESSAGE_CHANGE_ACTION_BAR);
        autoHideActionBar();
        if (getSupportActionBar() == null) {
            return;
        }
        if (getSupportActionBar().isShowing()) {
            return;
        }
        getSupportActionBar().show();
    }

    private boolean isNeedHideActionBar = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only in full-screen states; the event always goes on to super, so child views still get
        // every touch.
        if (isNeedHideActionBar) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap means the finger moved no more than mTouchSlop on both axes; a longer
                    // move is treated as a drag and does not show the bar.
                    if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY)
                            > mTouchSlop) {
                        break;
                    }
                    Intent intent = new Intent("EVALUATE_TOOLS_BAR");
                    intent.putExtra("TOOLS_BAR_IS_VISIBLE", true);
                    // The broadcast also reaches mGoneActionBar, which calls showActionBar a
                    // second time; this only reschedules the same hide.
                    mManager.sendBroadcast(intent);
                    showActionBar();
                    break;

                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startCheckFinishHandler(EvaluateStatus status,long serverTime,long liveEndTime){
        // Only EVALING uses the per-second check.
        if (status != EvaluateStatus.EVALING){
            return;
        }
        if (mHandler ==null){
            mHandler = new FinishHandler(this);
        }
        // With no tick pending, the times are stored and ticking starts only if the end is still
        // ahead. With server 1000 and end 1700, the first tick gives 1001, the refresh runs at
        // 1100, and the recreate at 1705.
        if (!mHandler.hasMessages(MESSAGE_CHECK_FINISH)){
            this.serverTime = serverTime;
            this.liveEndTime = liveEndTime;
            if (liveEndTime > serverTime){
                mHandler.sendEmptyMessage(MESSAGE_CHECK_FINISH);
            }
        }else {
            // While already ticking, a new end that is not after server time stops the loop;
            // otherwise the loop keeps running with the new times.
            if (liveEndTime <= serverTime){
                mHandler.removeMessages(MESSAGE_CHECK_FINISH);
            }
            this.serverTime = serverTime;
            this.liveEndTime = liveEndTime;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops both handlers from acting on a destroyed activity.
        if (mHandler!=null){
            mHandler.removeMessages(MESSAGE_CHECK_FINISH);
        }
        mActionBarHandler.removeMessages(MESSAGE_CHANGE_ACTION_BAR);
        mManager.unregisterReceiver(mCountDownReceiver);
        mManager.unregisterReceiver(mCloseReceiver);
        mManager.unregisterReceiver(mGoneActionBar);
        if (mRedEnvelopeDialog != null){
            mRedEnvelopeDialog.dismiss();
            mRedEnvelopeDialog = null;
        }
    }

    @Override public String getTargetWebpageUrl(int shareSceneType) {
        return shareUrl;
    }

    @Override public String getShareTitle(int shareSceneType) {
        return shareTitle;
    }

    @Override public String getDescription(int shareSceneType) {
        // Scene type 1 gets the friends text; every other scene gets the plain share text.
        return shareSceneType == 1 ? shareFriendsContent : shareContent;
    }

    @Override public String getThumbImageUrl(int shareSceneType) {
        return PictureUtils.getPictureAccessUrl(shareImg, PictureSize.SMALL);
    }

    @Override public void shareSuccess(int shareSceneType) {
        // Scene 0 is logged as "forward_session" and any other scene as "forward_circle", each
        // tagged with the current evaluation id.
        if (shareSceneType == 0) {
            if (isEvaluating) {
                MMCollection.getInstance()
                        .addToQueue("forward_session", "evaluating",
                                evaluateId);
            } else {
                MMCollection.getInstance()
                        .addToQueue("forward_session", "evaluates",
                                evaluateId);
            }
        } else {
            if (isEvaluating) {
                MMCollection.getInstance()
                        .addToQueue("forward_circle", "evaluating",
                                evaluateId);
            } else {
                MMCollection.getInstance()
                        .addToQueue("forward_circle", "evaluates",
                                evaluateId);
            }
        }
        mShareDialog.dismiss();
        // The red envelope dialog is built once and reused; its query result updates the share
        // chance and the share image on an EvaluatingFragment.
        if (mLeftTimes){
            if (mRedEnvelopeDialog == null){
                mRedEnvelopeDialog = new RedEnvelopeDialog(this,evaluateId);
                mRedEnvelopeDialog.setOnDismissListener(null);
                mRedEnvelopeDialog.setQueryLetterFinishListener(new RedEnvelopeDialog.onQueryLetterFinishListener() {
                    @Override
                    public void queryFinish(boolean showShareImage) {
                        mLeftTimes = showShareImage;
                        if (mFragment == null || !(mFragment instanceof EvaluatingFragment)){
                            return;
                        }
                        ((EvaluatingFragment)mFragment).setShareImage(mLeftTimes);
                    }
                });
            }
            mRedEnvelopeDialog.showAfterShare();
        }
    }

    @Override public void shareFailed(int shareSceneType) {

    }

    /**
     * 直播进行时，通过handler消息队列每秒钟把服务器时间+1，在结束前10分钟查询一次
     * 是否需要延长直播，超过结束时间5秒后视为直播结束
     */
    static class FinishHandler extends Handler {

        /**
         * Pending messages hold the activity only weakly; once it is collected, no further tick is
         * posted and the loop ends.
         */
        private WeakReference<EvaluateDetailActivity> reference;

        public FinishHandler(EvaluateDetailActivity activity){
            reference = new WeakReference<EvaluateDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EvaluateDetailActivity activity = reference.get();
            if (activity != null){
                ++activity.serverTime;
                /** 当前系统时间 大于 直播结束时间 5S 视为结束直播*/
                if (activity.serverTime >= activity.liveEndTime + 5){
                    ToastUtil.getInstance().showToast(R.string.evaluate_is_over2);
                    activity.recreate();
                }else {
                    /**如果系统时间恰好为结束时间前10分钟，那么通知接口更新结束直播时间*/
                    if (activity.serverTime == activity.liveEndTime - 600){
                        activity.getLiveEndTime();
                    }
                    sendEmptyMessageDelayed(1,1000);
                }
            }
        }
    }

}
