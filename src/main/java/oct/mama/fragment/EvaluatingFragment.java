package oct.mama.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.AppBarLayout.Behavior.DragCallback;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUserStatusListener;
import com.tencent.TIMValueCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import oct.mama.R;
import oct.mama.activity.BaseMamaActivity;
import oct.mama.adapter.MyFragmentPagerAdapter;
import oct.mama.alert.ChooseShareDialog;
import oct.mama.alert.RedEnvelopeDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IMemberApi;
import oct.mama.apiResult.EvaluateDetailsResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.QCloudLoginResult;
import oct.mama.collection.MMCollection;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.connect.JsonParserFactory;
import oct.mama.connect.socket.SocketClient;
import oct.mama.dataType.EvaluateStatus;
import oct.mama.dataType.EvaluateType;
import oct.mama.dataType.SocketMsgType;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.EvaluateMembersModel;
import oct.mama.utils.FileUtils;
import oct.mama.utils.ImMessageUtils;
import oct.mama.utils.ImSdkUtils;
import oct.mama.utils.ToastUtil;

public class EvaluatingFragment extends BaseFragment implements View.OnClickListener {

    private final static int RED_PACKET_COUNT_DOWN_START = 18;
    final public static int PAGE_EVALUATE_DETAIL = 0;
    final public static int PAGE_FLASH_SALE      = 1;
    final public static int PAGE_CHAT            = 2;

    boolean isAppraiser = false;// 是否是评测师
    private boolean startCount = false;//开始统计事件
    private InputMethodManager inputKeyBoard;
    FrameLayout mFlFragment;
    AppBarLayout mAlHeadAppraiser;
    LinearLayout mRlToolsBlock;
    private ViewPager mViewPager;
    EvaluatingAppraiserFragment mEvaluatingAppraiserFragment;
    EvaluatingViewerFragment mEvaluatingViewerFragment;
    private TextView mTvTab0;
    private TextView mTvTab1;
    private TextView mTvTab2;
    private SimpleDraweeView mIvShare;
    TextView mTvBubbleHint;

    AnimationSet mAnimationIn;
    AnimationSet mAnimationOut;
    WeakHandler mRedEnvelopeCountDownHandler;
    RelativeLayout mRlBeforeRedPacket;
    TextView mTxtBeforeRedPacket;
    TextView mTxtAfterRedPacket;
    RedEnvelopeDialog mRedEnvelopeDialog;

    private boolean isSetMessageListener = false;
    int mUnReadNum = 0;
    long mMsgTime;
    String mResultString;
    EvaluateDetailsResult mResultData;
    private IMemberApi mMemberApi;
    boolean isReStart = false;
    String mAppraiserChatRoomId;
    String mViewerChatRoomId;
    MMContext mmContext;
    int mRedPacketReadyStartCountDownTime = 0;
    private boolean mLeftTimes = false; // 默认没有分享机会

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_evaluating, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_evaluating, menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        initToolBar();

        mFlFragment = (FrameLayout) view.findViewById(R.id.fl_fragment);
        mAlHeadAppraiser = (AppBarLayout) view.findViewById(R.id.al_head_appraiser);
        mRlBeforeRedPacket = (RelativeLayout) view.findViewById(R.id.rl_before_red_packet);
        mRlToolsBlock = (LinearLayout) view.findViewById(R.id.rl_tools_block);
        mTxtBeforeRedPacket = (TextView) view.findViewById(R.id.txt_before_red_packet);
        mTxtAfterRedPacket = (TextView) view.findViewById(R.id.txt_the_end_of_opened_red_packet);
        mIvShare = (SimpleDraweeView) view.findViewById(R.id.iv_share);

        mTvTab0 = (TextView) view.findViewById(R.id.tv_evaluating_tab_0);
        mTvTab1 = (TextView) view.findViewById(R.id.tv_evaluating_tab_1);
        mTvTab2 = (TextView) view.findViewById(R.id.tv_evaluating_tab_2);
        mTvBubbleHint = (TextView) view.findViewById(R.id.tv_bubble_hint);

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPager.setOffscreenPageLimit(2);

        //锁定顶部滑动
        mAlHeadAppraiser.post(new Runnable() {
            @Override
            public void run() {
                ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) mAlHeadAppraiser.getLayoutParams()).getBehavior())
                        .setDragCallback(new DragCallback() {
                            @Override
                            public boolean canDrag(AppBarLayout appBarLayout) {
                                return false;
                            }
                        });
            }
        });

        mMemberApi = ApiInvoker.getInvoker(IMemberApi.class);
        // 初始化IMSdk
        new ImSdkUtils().init(MyApplication.getMyApplicationContext());

        // 参数
        mResultString = getArguments().getString("evaluate_result");
        mLeftTimes = getArguments().getBoolean("share_chance", false);
        // 设置分享图标
        setShareImage(mLeftTimes);

        mResultData = JsonParserFactory.getGson().fromJson(mResultString, EvaluateDetailsResult.class);
        inputKeyBoard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        isAppraiser = mResultData.getEvaluateStatus() == EvaluateStatus.EVALING && mResultData.isEvaluateMember();
        mmContext = MMContext.context();
        mAppraiserChatRoomId = mResultData.getEvaluateInformationModel().getLiveImId();
        mViewerChatRoomId = mResultData.getEvaluateInformationModel().getLiveDiscussionId();

        //Tab 点击
        mTvTab0.setOnClickListener(this);
        mTvTab1.setOnClickListener(this);
        mTvTab2.setOnClickListener(this);
        mIvShare.setOnClickListener(this);

        //页面切换
        mViewPager.addOnPageChangeListener(new OnPageChangeListener() {
            //当页面滚动时调用
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            //当页面显示时调用
            @Override
            public void onPageSelected(int position) {
                setMessageLister(position);
                if (position == PAGE_FLASH_SALE && mTvBubbleHint.getVisibility() == View.VISIBLE) {
                    mTvBubbleHint.setVisibility(View.GONE);
                    FileUtils.saveIMDataToCache(getContext(), mViewerChatRoomId, String.valueOf(mmContext.getUserId()));
                }
                if (!isAppraiser) {
                    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mFlFragment.getLayoutParams();
                    if (position == PAGE_CHAT) {
                        mAlHeadAppraiser.setExpanded(true, false);
                        params.setScrollFlags(0);
                    } else if (position == PAGE_EVALUATE_DETAIL || position == PAGE_FLASH_SALE) {
                        params.setScrollFlags(3);
                        hideMsgInputKeyBroad();
                        mAlHeadAppraiser.requestLayout();
                    }
                }
                setTab(position);
            }

            //当时页面状态改变时调用
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        EvaluatingBeforeLiveFragment beforeLiveFragment = null;
        if (mResultData.getEvaluateStatus() == EvaluateStatus.BEFORE_EVAL) {
            beforeLiveFragment = new EvaluatingBeforeLiveFragment();
            beforeLiveFragment.setArguments(getArguments());
            transaction.add(R.id.fl_fragment, beforeLiveFragment);
        } else {
            mEvaluatingAppraiserFragment = new EvaluatingAppraiserFragment();
            transaction.add(R.id.fl_fragment, mEvaluatingAppraiserFragment);
        }
        transaction.commitAllowingStateLoss();

        //ViewPager管理
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());

        AboutEvaluateFragment aboutEvaluateFragment;
        EvaluateResultFragment evaluateResultFragment = null;
        mEvaluatingViewerFragment = new EvaluatingViewerFragment();
        mEvaluatingViewerFragment.setArguments(getArguments());

        FlashSaleFragment flashSaleFragment = new FlashSaleFragment();
        flashSaleFragment.setArguments(getArguments());

        if (mResultData.getEvaluateInformationModel().getEvaluateType() == EvaluateType.PRODUCT_LAUNCH) {
            // 新品测评
            mTvTab0.setText(R.string.evaluating_tab_launch);
            aboutEvaluateFragment = new AboutEvaluateFragment();
            aboutEvaluateFragment.setArguments(getArguments());
            fragmentPagerAdapter.addFragment(aboutEvaluateFragment, getContext().getString(R.string.evaluating_tab_about));
        } else {
            // 正常测评
            if (mResultData.getEvaluateStatus() == EvaluateStatus.OVER) {
                mTvTab0.setText(R.string.evaluating_tab_about);
                evaluateResultFragment = new EvaluateResultFragment();
                evaluateResultFragment.setArguments(getArguments());
                fragmentPagerAdapter.addFragment(evaluateResultFragment, getContext().getString(R.string.evaluating_tab_about));
            } else {
                mTvTab0.setText(R.string.evaluating_tab_live);
                aboutEvaluateFragment = new AboutEvaluateFragment();
                aboutEvaluateFragment.setArguments(getArguments());
                fragmentPagerAdapter.addFragment(aboutEvaluateFragment, getContext().getString(R.string.evaluating_tab_about));
            }
        }
        fragmentPagerAdapter.addFragment(flashSaleFragment, getContext().getString(R.string.evaluating_tab_flash_sale));
        fragmentPagerAdapter.addFragment(mEvaluatingViewerFragment, getContext().getString(R.string.evaluating_tab_chat));
        if (mViewPager != null) {
            mViewPager.setAdapter(fragmentPagerAdapter);
        }

        File viewerChatCacheFile = new File(getContext().getExternalCacheDir(), "IM/" + mViewerChatRoomId + mmContext.getUserId());

        if (mResultData.getEvaluateInformationModel() != null && !TextUtils.isEmpty(mResultData.getEvaluateInformationModel().getFlashSaleText()) && !viewerChatCacheFile.exists()) {
            mTvBubbleHint.setText(mResultData.getEvaluateInformationModel().getFlashSaleText());
            mTvBubbleHint.setVisibility(View.VISIBLE);
        } else {
            mTvBubbleHint.setVisibility(View.GONE);
        }

        setMode();
    }

    /*
    * 为动画做准备
    */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAnimationIn = new AnimationSet(false);
        AlphaAnimation alphaAniIn = new AlphaAnimation(0, 1.0f);
        alphaAniIn.setDuration(1000L);
        alphaAniIn.setInterpolator(new DecelerateInterpolator());

        TranslateAnimation translateAniIn = new TranslateAnimation(0.1f, 0.1f, -100f,
                0.1f);
        translateAniIn.setDuration(1000L);
        translateAniIn.setInterpolator(new DecelerateInterpolator());

        mAnimationIn.addAnimation(alphaAniIn);
        mAnimationIn.addAnimation(translateAniIn);

        mAnimationOut = new AnimationSet(false);
        AlphaAnimation alphaAniOut = new AlphaAnimation(1.0f, 0);
        alphaAniOut.setDuration(1000L);
        alphaAniOut.setInterpolator(new AccelerateInterpolator());

        TranslateAnimation translateAniOut = new TranslateAnimation(0.1f, 0.1f, 0.1f,
                -100.0f);
        translateAniOut.setDuration(1000L);
        translateAniOut.setInterpolator(new AccelerateInterpolator());

        mAnimationOut.addAnimation(alphaAniOut);
        mAnimationOut.addAnimation(translateAniOut);
        mAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mTxtAfterRedPacket.getVisibility() == View.VISIBLE) {
                    mTxtAfterRedPacket.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mRedEnvelopeCountDownHandler = new WeakHandler(this);
        mRedEnvelopeDialog = new RedEnvelopeDialog(getContext(), mResultData.getEvaluateInformationModel().getId());
        // 刷新分享图标
        mRedEnvelopeDialog.setQueryLetterFinishListener(new RedEnvelopeDialog.onQueryLetterFinishListener() {
            @Override
            public void queryFinish(boolean leftTimes) {
                setShareImage(leftTimes);
            }
        });
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        IntentFilter filter = new IntentFilter("live_evaluate_red_packet");
        filter.addAction("live_evaluate_left_packet");
        mBroadcastManager.registerReceiver(mRedEnvelopeReceiver, filter);
    }

    private LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(getContext());

    private BroadcastReceiver mRedEnvelopeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isAdded()) return;
            if (mResultData == null || mResultData.getEvaluateInformationModel() == null)
                return;
            if (intent.getIntExtra("evaluate_id", 0) != mResultData.getEvaluateInformationModel().getId() || mRedEnvelopeDialog == null)
                return;
            switch (intent.getAction()) {
                case "live_evaluate_red_packet":
                    long endTime = intent.getLongExtra("end_time", 0L);
                    long startTime = intent.getLongExtra("start_time", 0L);
                    long currentTime = MobileConfig.getServerTime();
                    if (currentTime > endTime || (startTime - currentTime) < 5) {
                        return;
                    }
                    mRlBeforeRedPacket.setVisibility(View.VISIBLE);
                    mRlBeforeRedPacket.startAnimation(mAnimationIn);
                    mRedPacketReadyStartCountDownTime = (int) (startTime - currentTime);
                    mRedEnvelopeDialog.setRedEnvelopeTime(startTime, endTime);
                    mRedEnvelopeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mTxtAfterRedPacket.setVisibility(View.VISIBLE);
                            mTxtAfterRedPacket.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mTxtAfterRedPacket.startAnimation(mAnimationOut);
                                }
                            }, 2000);
                        }
                    });
                    mRedEnvelopeCountDownHandler.removeMessages(RED_PACKET_COUNT_DOWN_START);
                    mRedEnvelopeCountDownHandler.sendEmptyMessage(RED_PACKET_COUNT_DOWN_START);
                    break;
                case "live_evaluate_left_packet":
                    if (intent.getIntArrayExtra("count_list") != null) {
                        mRedEnvelopeDialog.setBaseData(intent.getIntArrayExtra("count_list"));
                    }
                    break;
            }


        }
    };

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (TextUtils.isEmpty(mmContext.getSig()) || ImMessageUtils.getInstance().isInvalidTime(mmContext.getExpireTime())) {
            //如果QCloud的 sig 是空的或过期的, 重新获取
            getSig();
        } else if (!ImMessageUtils.getInstance().isLogin()) {
            //如果没有登录, 尝试登录
            loginToIMServer();
        } else {
            //如果已经登录, 去加入聊天室
            joinChatRoom();
        }
        setTitle(R.string.evaluating_title);
        if (!isAppraiser) {
            int defaultSelectPosition = getArguments().getInt("evaluate_current_page");
            if (defaultSelectPosition == -1 && mResultData.getEvaluateInformationModel() != null && mResultData.getEvaluateInformationModel().getFlashSaleEndTime() > 0 && mResultData.getEvaluateInformationModel().getFlashSaleEndTime() > MobileConfig.getServerTime()) {
                defaultSelectPosition = PAGE_FLASH_SALE;
            }
            if (defaultSelectPosition == -1) {
                switch (mResultData.getEvaluateStatus()) {
                    case OVER:
                    case BEFORE_EVAL:
                        defaultSelectPosition = PAGE_EVALUATE_DETAIL;
                        break;
                    case EVALING:
                        defaultSelectPosition = PAGE_CHAT;
                        break;
                }
            }
            if (defaultSelectPosition == PAGE_EVALUATE_DETAIL) {
                mTvTab0.setSelected(true);
            }
            mViewPager.setCurrentItem(defaultSelectPosition);
        }
        startCount = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRedEnvelopeCountDownHandler.removeMessages(RED_PACKET_COUNT_DOWN_START);
        if (isSetMessageListener) {
            TIMManager.getInstance().removeMessageListener(msgListener);
        }
        TIMGroupManager.getInstance().quitGroup(mViewerChatRoomId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
                if (mResultData == null || mResultData.getEvaluateInformationModel() == null) {
                    return;
                }
                MMCollection.getInstance().addToQueue("exit_evaluate", "evaluating", mResultData.getEvaluateInformationModel().getId());
            }
        });
        TIMGroupManager.getInstance().quitGroup(mAppraiserChatRoomId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        TIMManager.getInstance().setUserStatusListener(null);
        mBroadcastManager.unregisterReceiver(mRedEnvelopeReceiver);

        if (mRedEnvelopeDialog != null) {
            mRedEnvelopeDialog.dismiss();
            mRedEnvelopeDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_evaluating_tab_0:
                if (isAppraiser) {
                    setFillHeight(false);
                }
                //切换标签
                if (!mTvTab0.isSelected()) {
                    mViewPager.setCurrentItem(0);
                    if (isAppraiser && mViewPager.getCurrentItem() == 0) {
                        //评测师手动触发ViewPager的选中
                        setTab(0);
                    }
                }
                MobclickAgent.onEvent(getContext(), "EVALUATE_DETAIL_ABOUT");
                break;
            case R.id.tv_evaluating_tab_1:
                if (isAppraiser) {
                    setFillHeight(false);
                }
                //切换标签
                if (!mTvTab1.isSelected()) {
                    mViewPager.setCurrentItem(1);
                    if (isAppraiser && mViewPager.getCurrentItem() == 1) {
                        //评测师手动触发ViewPager的选中
                        setTab(1);
                    }
                }
                MobclickAgent.onEvent(getContext(), "EVALUATE_DETAIL_FLASH_SALE");
                break;
            case R.id.tv_evaluating_tab_2:
                if (isAppraiser) {
                    setFillHeight(false);
                }
                //切换标签
                if (!mTvTab2.isSelected()) {
                    mViewPager.setCurrentItem(2);
                    if (isAppraiser && mViewPager.getCurrentItem() == 2) {
                        //评测师手动触发ViewPager的选中
                        setTab(2);
                        setMessageLister(2);
                    }
                }
                MobclickAgent.onEvent(getContext(), "EVALUATE_DETAIL_CHAT");
                break;
            case R.id.iv_share:
                MobclickAgent.onEvent(getContext(), "CHAT_SHARE");
                if(getActivity() != null && getActivity() instanceof BaseMamaActivity){
                    ChooseShareDialog shareDialog = ((BaseMamaActivity) getActivity()).getShareDialog();
                    if(shareDialog != null){
                        if(mLeftTimes){
                            shareDialog.showShareGiftHint();
                        }else{
                            shareDialog.hideShareGiftHint();
                        }
                        shareDialog.show();
                        MobclickAgent.onEvent(getContext(), "EVALUATE_DETAIL_SHARE");
                    }
                }
                break;
        }
    }

    final void hideMsgInputKeyBroad() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getActivity().getCurrentFocus() != null) {
            inputKeyBoard.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 设置选中标签
     */
    final void setTab(int position) {
        mTvTab0.setSelected(false);
        mTvTab1.setSelected(false);
        mTvTab2.setSelected(false);

        mTvTab0.getPaint().setFakeBoldText(false);
        mTvTab1.getPaint().setFakeBoldText(false);
        mTvTab2.getPaint().setFakeBoldText(false);

        switch (position) {
            case PAGE_EVALUATE_DETAIL:
                if (startCount) {
                    if (mResultData.getEvaluateStatus().equals(EvaluateStatus.OVER)) {
                        MobclickAgent.onEvent(getContext(), "CHAT_EVALUATE_RESULT");
                    } else {
                        MobclickAgent.onEvent(getContext(), "CHAT_EVALUATE_DETAILS");
                    }
                }
                mTvTab0.setSelected(true);
                mTvTab0.getPaint().setFakeBoldText(true);
                break;
            case PAGE_FLASH_SALE:
                if (startCount) {
                    MobclickAgent.onEvent(getContext(), "CHAT_FLASH_SALE");
                }
                mTvTab1.setSelected(true);
                mTvTab1.getPaint().setFakeBoldText(true);
                break;
            case PAGE_CHAT:
                if (startCount) {
                    MobclickAgent.onEvent(getContext(), "CHAT_VIEWER");
                }
                mTvTab2.setSelected(true);
                mTvTab2.getPaint().setFakeBoldText(true);
                break;
            default:
                break;
        }
    }

    /**
     * 根据分辨率, 设置View的Mode
     */
    private void setMode() {
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        int heightS = screenHeight * 4 / 7;
        int heightB = screenHeight /3;
        if (isAppraiser) {//评测师模式
            //设置顶部View 应该随着屏幕的大小进行变化
            mAlHeadAppraiser.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mFlFragment.getLayoutParams().height = heightB;
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mFlFragment.getLayoutParams();
            params.setScrollFlags(0);

            if (mEvaluatingAppraiserFragment != null) {
                mEvaluatingAppraiserFragment.setLiveChatAppraiserListener(new EvaluatingAppraiserFragment.LiveChatAppraiserListener() {
                    @Override
                    public void onTouchEvent() {
                        hideMsgInputKeyBroad();
                        // 点击聊天 消息 view时 如果 顶部 高度未重置为大尺寸
                        setFillHeight(true);
                        setTab(-1);// 去除切换标签的选中
                        // 开始统计未读消息
                        setMessageLister();
                    }

                    @Override
                    public void enlargeSmallEvent(boolean enlarge) {

                    }
                });
            }
        } else {//普通用户模式
            mFlFragment.getLayoutParams().height = heightS;
            mFlFragment.setMinimumHeight(heightB);
            if (mEvaluatingAppraiserFragment != null) {
                mEvaluatingAppraiserFragment.setLiveChatAppraiserListener(new EvaluatingAppraiserFragment.LiveChatAppraiserListener() {
                    @Override
                    public void onTouchEvent() {
                    }

                    @Override
                    public void enlargeSmallEvent(boolean enlarge) {
                        hideMsgInputKeyBroad();
                        if (enlarge) {// 放大
                            mAlHeadAppraiser.setExpanded(true, true);
                            mAlHeadAppraiser.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                            mRlToolsBlock.setVisibility(View.GONE);
                        } else {// 缩小
                            mAlHeadAppraiser.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            mRlToolsBlock.setVisibility(View.VISIBLE);
                        }
                        mAlHeadAppraiser.requestLayout();
                    }
                });
            }
        }
    }

    /**
     * 设定 父View的高度形态
     */
    final void setFillHeight(boolean bEnlarge) {
        if (bEnlarge && mAlHeadAppraiser.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // 只处理标签下本来是固定大小的情况
            hideMsgInputKeyBroad();
            mAlHeadAppraiser.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (isAppraiser) {
                // 评测师 伪聊天输入框按钮
                mEvaluatingAppraiserFragment.setAppraiserEnterBar(true);
            }
        } else if (!bEnlarge && mAlHeadAppraiser.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            // 只处理标签下本来是固定大小的情况
            mAlHeadAppraiser.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (isAppraiser) {
                // 评测师 伪聊天输入框按钮
                mEvaluatingAppraiserFragment.setAppraiserEnterBar(false);
            }
        }
    }

    /*
     * 组合评测者、评测师成员列表
     */
    final HashMap<String, EvaluateMembersModel> getUserInfoMap() {
        HashMap<String, EvaluateMembersModel> userInfoMap = new HashMap<>();
        if (mResultData.getEvaluateMembersAdmin() != null) {
            for (EvaluateMembersModel admin : mResultData.getEvaluateMembersAdmin()) {
                userInfoMap.put(String.valueOf(admin.getId()), admin);
            }
        }
        if (mResultData.getEvaluateMembers() != null) {
            for (EvaluateMembersModel appraiser : mResultData.getEvaluateMembers()) {
                userInfoMap.put(String.valueOf(appraiser.getId()), appraiser);
            }
        }
        return userInfoMap;
    }

    /*
     * 连接失败
     */
    final void connectError() {
        ImMessageUtils.getInstance().clear();
        if (!isAdded()) return;
        ToastUtil.getInstance().showToast(R.string.im_connect_failed, 1);
        getActivity().finish();
    }

    /*
     * 获取IM UserSig
     */
    final void getSig() {
        mMemberApi.getQCloudSig(getContext(), new RequestParams(), mQCloudLoginHandler);
    }

    private GenericResultResponseHandler mQCloudLoginHandler = new GenericResultResponseHandler<QCloudLoginResult>(QCloudLoginResult.class, getContext(), false) {
        @Override
        public void onSuccess(QCloudLoginResult data) {
            super.onSuccess(data);
            mmContext.setSig(data.getSig());
            mmContext.setExpireTime(data.getExpireTime());
            ImMessageUtils.getInstance().setTimUserIdentifier(data.getUserId());
            loginToIMServer();
        }

        @Override
        public void onFailure(GenericResult result) {
            connectError();
        }
    };

    /*
     * 登录IM服务器
     */
    final void loginToIMServer() {
        TIMManager.getInstance().login(MobileConfig.IM_SDK_APP_ID, ImMessageUtils.getInstance().getTimUser(), mmContext.getSig(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (code == -1 || code == 6208) {
                    onSuccess();
                } else if (code == 6017 && !isReStart) {
                    //重新获取sig 尝试登录一次
                    isReStart = true;
                    getSig();
                } else {
                    connectError();
                }
            }

            @Override
            public void onSuccess() {
                ImMessageUtils.getInstance().setIsLogin(true);
                joinChatRoom();
            }
        });
    }

    /*
     * 加入聊天室
     */
    final void joinChatRoom() {
        TIMGroupManager.getInstance().applyJoinGroup(mViewerChatRoomId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (code == 10013) {//已经在群里了
                    onSuccess();
                } else {
                    connectError();
                }
            }

            @Override
            public void onSuccess() {
                if (!isAdded()) return;
                //无论是否首次加入, 都发送加入消息
                if (mResultData != null && mResultData.getEvaluateInformationModel() != null) {
                    MMCollection.getInstance().addToQueue("join_evaluate", "evaluates", mResultData.getEvaluateInformationModel().getId());

                    SocketClient socketClient = SocketClient.getClient();
                    JSONObject dataObj = new JSONObject();
                    try {
                        dataObj.put("type", SocketMsgType.request.getValue());
                        dataObj.put("service", "evaluate_service");
                        dataObj.put("action", "join_live");
                        JSONObject obj = new JSONObject();
                        obj.put("evaluate_id", mResultData.getEvaluateInformationModel().getId());
                        dataObj.put("data", obj);

                        //发送加入聊天室消息
                        socketClient.sendMsg(dataObj.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                getLastMessageTime();
                mEvaluatingViewerFragment.initViewerConversation(isAppraiser,mViewerChatRoomId);
            }
        });
        TIMGroupManager.getInstance().applyJoinGroup(mAppraiserChatRoomId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (code == 10013) {//已经在群里了
                    onSuccess();
                } else {
                    connectError();
                }
            }

            @Override
            public void onSuccess() {
                if (!isAdded()) return;
                if (mEvaluatingAppraiserFragment != null) {//直播开始前没有评测师页面
                    mEvaluatingAppraiserFragment.initConversation(isAppraiser, mAppraiserChatRoomId, getUserInfoMap(), mResultString);
                }
            }
        });

        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // 被其他终端踢下线
                if (!isAdded()) return;
                ToastUtil.getInstance().showToast(R.string.im_forced_offline, 1);
                ImMessageUtils.getInstance().setIsLogin(false);
                hideMsgInputKeyBroad();
                if (getActivity() != null) getActivity().finish();
            }

            @Override
            public void onUserSigExpired() {
                //用户签名过期
                if (!isAdded()) return;
                ToastUtil.getInstance().showToast(R.string.im_forced_offline, 1);
                ImMessageUtils.getInstance().clear();
                hideMsgInputKeyBroad();
                if (getActivity() != null) getActivity().finish();
            }
        });

        if (isAdded()) {
            ((BaseMamaActivity) getActivity()).hideLoadingDialog();
        }
    }

    final void getLastMessageTime() {
        TIMManager.getInstance().getConversation(TIMConversationType.Group, mViewerChatRoomId).getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                mMsgTime = 0;
                setMessageLister();
            }

            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                if (timMessages.size() > 0) {
                    mMsgTime = timMessages.get(timMessages.size() - 1).timestamp();
                } else {
                    mMsgTime = 0;
                }
                setMessageLister();
            }
        });
    }

    private TIMMessageListener msgListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            for (TIMMessage message : list) {
                if (mViewerChatRoomId.equals(message.getConversation().getPeer()) && mMsgTime < list.get(list.size() - 1).timestamp()) {
                    mUnReadNum++;
                    setUnReadNumber();
                    mMsgTime = list.get(list.size() - 1).timestamp();
                }
            }
            return false;
        }
    };

    final void setMessageLister() {
        if (!isSetMessageListener) {
            TIMManager.getInstance().addMessageListener(msgListener);
            isSetMessageListener = true;
        }

    }

    final void setMessageLister(int position) {
        if (position == PAGE_CHAT) {
            if (isSetMessageListener) {
                TIMManager.getInstance().removeMessageListener(msgListener);
                mUnReadNum = 0;
                setUnReadNumber();
                isSetMessageListener = false;
            }
        } else {
            setMessageLister();
        }
    }

    final void setUnReadNumber() {
        if (mUnReadNum == 0) {
            mTvTab2.setText(R.string.evaluating_tab_chat);
        } else {
            mTvTab2.setText(String.format(getString(R.string.evaluating_tab_chat_unread), mUnReadNum));
        }
    }

    /*
    * 设置红包分享
    */
    public void setShareImage(boolean hasLeftTimes) {
        mLeftTimes = hasLeftTimes;
        AbstractDraweeController controller = hasLeftTimes
                ? com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setOldController(mIvShare.getController())
                        .setUri(new Uri.Builder()
                                .scheme("res")
                                .path(String.valueOf(R.drawable.ic_red_packet_share))
                                .build()).setAutoPlayAnimations(true).build()
                : com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri("").build();
        mIvShare.setController(controller);

    }

    // 静态类：静态内部类不会持有外部类的引用  防止内存泄漏
    static class WeakHandler extends Handler {
        private WeakReference<EvaluatingFragment> objectWeakReference;

        public WeakHandler(EvaluatingFragment fragment) {
            objectWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            EvaluatingFragment fragment = objectWeakReference.get();
            if (fragment != null) {
                if (fragment.mRedPacketReadyStartCountDownTime >= 6) {
                    fragment.mRlBeforeRedPacket.setVisibility(View.VISIBLE);
                    fragment.mTxtBeforeRedPacket.setText(String.format(fragment.getContext().getString(R.string.red_packet_countdown), fragment.mRedPacketReadyStartCountDownTime));
                    fragment.mRedPacketReadyStartCountDownTime--;
                    this.sendEmptyMessageDelayed(RED_PACKET_COUNT_DOWN_START, 1000);
                } else {
                    fragment.mRlBeforeRedPacket.setVisibility(View.GONE);
                    fragment.mRedEnvelopeDialog.show();
                }
            }
        }
    }

}
