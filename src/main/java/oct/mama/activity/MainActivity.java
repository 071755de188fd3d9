package oct.mama.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiResult.BadgeCountResult;
import oct.mama.collection.MMCollection;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.connect.socket.SocketClient;
import oct.mama.dataType.SocketMsgType;
import oct.mama.fragment.DiscoveryFragment;
import oct.mama.fragment.EvaluateListFragment;
import oct.mama.fragment.PersonalPageHostFragment;
import oct.mama.fragment.ShoppingMall;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MMContextProperties;
import oct.mama.globalVar.MobileConfig;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.AppThemeModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.GetPhotoUtils;
import oct.mama.utils.MicroCourseUtils;
import oct.mama.utils.SharedPreferencesUtils;
import oct.mama.utils.StatusBarCompat;
import oct.mama.utils.ThemeUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.UIUtils;
import oct.mama.utils.UmengMessageUtils;
import oct.mama.view.BadgeNumberView;
import oct.mama.widget.MessageRadioButton;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        CompoundButton.OnCheckedChangeListener, PropertyChangeListener {

    /**
     * 主页的网页模块
     */
    public static final int MAIN_PAGE = 0;

    /**
     * Tab indexes are keys into fragments. MAIN_PAGE and EVALUATE_PAGE share 0 and name the same
     * tab, and no tab uses 3.
     */
    public static final int DISCOVERY_PAGE = 1;

    private GenericResultResponseHandler mBadgeCountHandler;
    /**
     * 讨论页面
     */
    public static final int EVALUATE_PAGE = 0;

    /**
     * 商城模块
     */
    public static final int SHOPPING_MALL = 2;

    /**
     * 个人中心
     */
    public static final int PERSONAL_PAGE = 4;
    /**
     * 进入该界面的界面参数
     */
    public static final String SELECT_PAGE = "select_page";
    private View bottom;
    private MessageRadioButton evaluateButton, discoveryButton, mallButton, meButton;

    /**
     * 我的上面的小圆点
     */
    private BadgeNumberView myNumber;
    private int fragmentContentId;

    private HashMap<Integer, Fragment> fragments = new HashMap<>();

    private int currentTab;
    boolean isExit = false;

    private boolean isFirstStart = true;
    private PushAgent mPushAgent;
    private UmengMessageUtils messageUtils;
    private IProfileApi api;

    MMContext mmContext;

    private SocketClient mSocketClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState stops the system from restoring old
        // fragments, so only the fresh instances put into the fragments map below are ever shown.
        super.onCreate(null);
        setContentView(R.layout.main_host);
        StatusBarCompat.compat(this, StatusBarCompat.COLOR_DEFAULT_WHITE);

        bottom = findViewById(R.id.bottom);
        evaluateButton = (MessageRadioButton) findViewById(R.id.evaluate);
        discoveryButton = (MessageRadioButton) findViewById(R.id.discovery);
        mallButton = (MessageRadioButton) findViewById(R.id.mall);
        meButton = (MessageRadioButton) findViewById(R.id.me);
        myNumber = (BadgeNumberView) findViewById(R.id.myNumber);
        myNumber.init(R.drawable.my_number_red_point);

        evaluateButton.setOnCheckedChangeListener(this);
        discoveryButton.setOnCheckedChangeListener(this);
        mallButton.setOnCheckedChangeListener(this);
        meButton.setOnCheckedChangeListener(this);

        mmContext = MMContext.context();

        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        mPushAgent.enable();
        messageUtils =  new UmengMessageUtils(mPushAgent);
        // Tags are registered right away when push is already enabled. Otherwise they wait for the
        // registration callback.
        if (mPushAgent.isEnabled()) {
            registerUmengMessage();
        } else {
            mPushAgent.enable(new IUmengRegisterCallback() {
                @Override
                public void onRegistered(final String token) {
                    registerUmengMessage();
                }
            });
        }

        OnlineConfigAgent.getInstance().updateOnlineConfig(this);

        fragments.put(DISCOVERY_PAGE, new DiscoveryFragment());
        fragments.put(EVALUATE_PAGE, new EvaluateListFragment());
        fragments.put(SHOPPING_MALL, new ShoppingMall());
        fragments.put(PERSONAL_PAGE, new PersonalPageHostFragment());

        fragmentContentId = oct.mama.R.id.main_content;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // MAIN_PAGE and EVALUATE_PAGE are both 0, so this shows EvaluateListFragment, and
        // currentTab = 0 below matches it.
        fragmentTransaction.add(fragmentContentId, fragments.get(MAIN_PAGE));
        currentTab = 0;
        evaluateButton.setTextColor(getResources().getColor(R.color.orange));
        evaluateButton.setChecked(true);
        fragmentTransaction.commit();

        registerListener();
        handleComingIntent(getIntent());

        api = ApiInvoker.getInvoker(IProfileApi.class);
        mBadgeCountHandler = new GenericResultResponseHandler<BadgeCountResult>(BadgeCountResult.class, this, false, 2) {
            @Override
            public void onSuccess(BadgeCountResult result) {
                // The context is updated only when the result code is 0.
                if (result.getCode() == 0) {
                    MMContext.updateContext(result);
                }
            }
        };

        // Cleared here so the first onStart always sends the badge request and records the "start"
        // event.
        MobileConfig.isAppRunningForeGround = false;
        changeThemeIcon();

        mSocketClient = SocketClient.getClient();
        mSocketClient.connect();
        // sends the events kept on disk when the app last exited
        MMCollection.getInstance().getCacheDataFromDisk();

    }

    final void registerUmengMessage() {
        mmContext.registerListener("userId", messageUtils);
        mmContext.registerListener("groupId", messageUtils);
        mmContext.registerListener("group_city", messageUtils);
        mmContext.registerListener("group_province", messageUtils);
        //初次进入应用设置友盟tag
        messageUtils.propertyChange(new PropertyChangeEvent(mmContext, "groupId", 0, mmContext.getGroupId()));
        messageUtils.propertyChange(new PropertyChangeEvent(mmContext, "userId", 0, mmContext.getUserId()));
        messageUtils.propertyChange(new PropertyChangeEvent(mmContext, "group_city", "", mmContext.getGroupCity()));
        messageUtils.propertyChange(new PropertyChangeEvent(mmContext, "group_province", "", mmContext.getGroupProvince()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!MobileConfig.isAppRunningForeGround) {
            //保证在应用启动的时候发送一次徽章
            api.badgeCount(this, ConnectUtils.getBadgeCountRequestParams(), mBadgeCountHandler);
            MMCollection.getInstance().addToQueue("start");
            // Set from the real state, so later onStart calls skip this block until onStop records
            // that the app went to the background.
            MobileConfig.isAppRunningForeGround = MyApplication.isAppRunningForeground(this);
            // isFirstStart only turns false in onResume, so this block runs when the app returns
            // from the background, never on the first launch.
            if (!isFirstStart) {
                MicroCourseUtils.checkMicroCourseKey(this);
                mDelayHandler.removeCallbacks(mSocketRunnable);
                SocketClient socketClient = SocketClient.getClient();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", SocketMsgType.request.getValue());
                    jsonObject.put("service", "feed_service");
                    jsonObject.put("action", "check_update");
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("timeline", mmContext.getDiscoveryServerTime());
                    jsonObject.put("data", dataObject);
                    socketClient.sendMsg(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private Handler mDelayHandler = new Handler();

    private Runnable mSocketRunnable = new Runnable() {
        @Override
        public void run() {
            SocketClient.getClient().freeze();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        MobileConfig.isAppRunningForeGround = MyApplication.isAppRunningForeground(this);
        if (!MobileConfig.isAppRunningForeGround) {
            // 300 * 1000 ms is 5 minutes. If the app comes back within that time, onStart removes
            // this callback and the socket is never frozen.
            mDelayHandler.postDelayed(mSocketRunnable, 300 * 1000);
        }
    }

    /**
     * 登录拦截器
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Logged-out users are redirected to sign-in only for explicit intents whose target class
        // is listed in ACTIVITY_NEED_LOGIN. Intents without a component always pass through.
        if (!mmContext.hasLogin()) {
            ComponentName cn = intent.getComponent();
            if (cn != null) {
                String clz = cn.getClassName();
                for (Class need_login_cls : MyApplication.ACTIVITY_NEED_LOGIN) {
                    if (need_login_cls.getName().equals(clz)) {
                        // The sign-in intent wraps the original intent and is started with the
                        // same requestCode.
                        Intent signInIntent = ConnectUtils.getSignInIntent(this, intent, false);
                        super.startActivityForResult(signInIntent, requestCode, options);
                        return;
                    }
                } //needn't intercept
            }
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    private void setIndexChecked(int index) {
        // Selecting the tab that is already current does nothing, including the analytics page
        // events.
        if (currentTab != index) {
            MobclickAgent.onPageEnd(fragments.get(currentTab).getClass().getName());
            MobclickAgent.onPageStart(fragments.get(index).getClass().getName());
            Fragment to = fragments.get(index);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Guarded by isAdded so a fragment already attached to the container is not attached a
            // second time.
            if (!to.isAdded()) {
                ft.add(fragmentContentId, to);
            }
            ft.hide(fragments.get(currentTab));
            ft.show(fragments.get(index));
            changeButtonStatus(currentTab, false);
            currentTab = index;
            changeButtonStatus(currentTab, true);
            // Nothing is committed once the activity is finishing, but currentTab and the buttons
            // have already moved to the new index.
            if (!isFinishing()) {
                ft.commitAllowingStateLoss();
            }
            // The personal page gets the collapsing-toolbar status bar handling. Every other tab
            // gets the plain white status bar.
            if (this.currentTab == PERSONAL_PAGE) {
                StatusBarCompat.compatCollapsingToolbarLayout(this, StatusBarCompat.COLOR_DEFAULT_WHITE);
            } else {
                StatusBarCompat.compat(this, StatusBarCompat.COLOR_DEFAULT_WHITE);
            }
        }
    }

    private void changeButtonStatus(int index, boolean isCheck) {
        RadioButton rb;
        switch (index) {
            case MAIN_PAGE:
                rb = evaluateButton;
                break;
            case DISCOVERY_PAGE:
                rb = discoveryButton;
                break;
            case SHOPPING_MALL:
                rb = mallButton;
                break;
            // Any index other than 0, 1 or 2 maps to meButton, which covers PERSONAL_PAGE (4).
            default:
                rb = meButton;
                break;
        }
        // The listener is detached while the check state changes, so onCheckedChanged does not run
        // again and re-enter setIndexChecked.
        rb.setOnCheckedChangeListener(null);
        rb.setChecked(isCheck);
        rb.setOnCheckedChangeListener(this);
        if (isCheck) {
            rb.setTextColor(ContextCompat.getColor(this, R.color.orange));
        } else {
            rb.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
        }
    }

    /**
     * 切换到制定tab
     *
     * @param index
     */
    public void changeTab(int index) {
        MessageRadioButton button = null;
        switch (index) {
            case MAIN_PAGE:
                button = evaluateButton;
                break;
            case DISCOVERY_PAGE:
                button = discoveryButton;
                break;
            case SHOPPING_MALL:
                button = mallButton;
                break;
            case PERSONAL_PAGE:
                button = meButton;
                break;
        }
        onCheckedChanged(button, true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleComingIntent(intent);
    }

    private void handleComingIntent(Intent intent) {
        // The schema_data extra wins. The intent's data URI is used only when that gives an empty
        // URL.
        String url = ConnectUtils.handleWebViewUrl(intent.getStringExtra("schema_data"));
        if (TextUtils.isEmpty(url)) {
            url = intent.getData() == null ? null : intent.getData().toString();
        }
        if (!TextUtils.isEmpty(url)) {
            ConnectUtils.handleMmlmUri(this, url);
        }
        // -1 means the intent asks for no tab switch.
        int index = intent.getIntExtra(SELECT_PAGE, -1);
        if (index != -1) {
            changeTab(index);
        }
    }

    private void registerListener() {
        mmContext.registerListener("newGrouponScNum", this);
        mmContext.registerListener("token", this);
        mmContext.registerListener("cartNum", this);
        mmContext.registerListener("unpaidOrderCount", this);
        mmContext.registerListener("unCommentOrderCount", this);
        mmContext.registerListener("couponNum", this);
        mmContext.registerListener("unUseCouponNum", this);
        mmContext.registerListener("un_bought_count", this);
        mmContext.registerListener("evaluateRequestCount", this);
        mmContext.registerListener("unreadRemindCount", this);
        mmContext.registerListener("newCommentCount", this);
        mmContext.registerListener("unReadNotice", this);
        mmContext.registerListener("newGreatCount", this);
        mmContext.registerListener("newFollowerCount", this);
        mmContext.registerListener("livingEvaluateNum", this);
        setMallNumber();
        setMyProfileNumber(mmContext.getCartNum(),mmContext.getUnpaidOrderCount(),mmContext.getUnBoughtCount(),
                mmContext.getEvaluateRequestCount(),mmContext.getLivingEvaluateNum());

        MyApplication.getMyApplicationContext().getSharedPreferences("mama", MODE_PRIVATE)
                .registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * 按两次退出应用程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only arms isExit and consumes the key. A second press within 2000
        // ms reaches super, which leads to finish and ends the process.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !isExit) {
            isExit = true;
            ToastUtil.getInstance().showToast(R.string.press_twice_to_exit);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.evaluate:
                    MobclickAgent.onEvent(this, "HOME_BTMNAV_EVALUATE");
                    MMCollection.getInstance().addToQueue("click", "TARBAR_EVALUATE");
                    setIndexChecked(MAIN_PAGE);
                    break;
                case R.id.discovery:
                    if (evaluateButton.isHasNewMessage()) {
                        evaluateButton.setHasNewMessage(false);
                        // Stores the day count since the epoch in UTC. For example,
                        // 1,700,000,000,000 ms / 86,400,000 gives 19675.
                        SharedPreferencesUtils.setPreferenceLong("activity_tag",
                                (System.currentTimeMillis()) / (1000 * 60 * 60 * 24));
                    }
                    MobclickAgent.onEvent(this, "HOME_BTMNAV_DISCOVERY");
                    MMCollection.getInstance().addToQueue("click", "TARBAR_DISCOVERY");
                    setIndexChecked(DISCOVERY_PAGE);
                    break;
                case R.id.mall:
                    MobclickAgent.onEvent(this, "133");
                    MMCollection.getInstance().addToQueue("click", "TARBAR_MALL");
                    setIndexChecked(SHOPPING_MALL);
                    break;
                case R.id.me:
                    MobclickAgent.onEvent(this, "131");
                    MMCollection.getInstance().addToQueue("click", "TARBAR_ME");
                    setIndexChecked(PERSONAL_PAGE);
                    break;
            }
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // Listener callbacks may arrive on any thread, so all view updates are moved onto the UI
        // thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A "combine_property" event carries a Map from property name to
                // MMContextProperties.Values, so one event can report several changes at once.
                if (evt.getPropertyName().equals("combine_property")) {
                    Set<String> nameSet = ((Map) evt.getNewValue()).keySet();
                    if (nameSet.contains("token") || nameSet.contains("cartNum") ||
                            nameSet.contains("unpaidOrderCount") || nameSet.contains("unCommentOrderCount") ||
                            nameSet.contains("couponNum") || nameSet.contains("unUseCouponNum")
                            || nameSet.contains("un_bought_count") || nameSet.contains("evaluateRequestCount")
                            || nameSet.contains("unreadRemindCount") || nameSet.contains("newCommentCount")
                            || nameSet.contains("unReadNotice") || nameSet.contains("newGreatCount") || nameSet.contains("newFollowerCount")
                            || nameSet.contains("livingEvaluateNum")) {
                        MMContextProperties.Values entry = ((Map<String, MMContextProperties.Values>) evt.getNewValue()).get("cartNum");
                        // Each count takes the entry's old value when it is an Integer, and the
                        // current context value otherwise. The getters compare the current value
                        // against this baseline, so a badge reappears only when the count has
                        // grown.
                        int cartNum = entry == null || !(entry.getOldValue() instanceof Integer) ? mmContext.getCartNum() : (Integer) entry.getOldValue();
                        entry = ((Map<String, MMContextProperties.Values>) evt.getNewValue()).get("unpaidOrderCount");
                        int unPaidOrder = entry == null || !(entry.getOldValue() instanceof Integer) ? mmContext.getUnpaidOrderCount() : (Integer) entry.getOldValue();
                        entry = ((Map<String, MMContextProperties.Values>) evt.getNewValue()).get("un_bought_count");
                        int unBuyCount = entry == null || !(entry.getOldValue() instanceof Integer) ? mmContext.getUnBoughtCount() : (Integer) entry.getOldValue();
                        entry = ((Map<String, MMContextProperties.Values>) evt.getNewValue()).get("evaluateRequestCount");
                        int evaluateRequestCount = entry == null || !(entry.getOldValue() instanceof Integer) ? mmContext.getEvaluateRequestCount() : (Integer) entry.getOldValue();
                        entry = ((Map<String, MMContextProperties.Values>) evt.getNewValue()).get("livingEvaluateNum");
                        int liveEvaluateNum = entry == null || !(entry.getOldValue() instanceof Integer) ? mmContext.getLivingEvaluateNum() : (Integer) entry.getOldValue();
                        setMyProfileNumber(cartNum, unPaidOrder, unBuyCount, evaluateRequestCount,liveEvaluateNum);
                        // Removing names from keySet also removes their entries from the event's
                        // map. The loop below then sees only the names not already covered by the
                        // single setMyProfileNumber call above.
                        nameSet.remove("token");
                        nameSet.remove("cartNum");
                        nameSet.remove("unpaidOrderCount");
                        nameSet.remove("unCommentOrderCount");
                        nameSet.remove("couponNum");
                        nameSet.remove("unUseCouponNum");
                        nameSet.remove("un_bought_count");
                        nameSet.remove("evaluateRequestCount");
                        nameSet.remove("unreadRemindCount");
                        nameSet.remove("newCommentCount");
                        nameSet.remove("unReadNotice");
                        nameSet.remove("newGreatCount");
                        nameSet.remove("newFollowerCount");
                        nameSet.remove("livingEvaluateNum");
                    }
                    for (String propertyName : nameSet) {
                        propertyChangeField(propertyName, ((Map) evt.getNewValue()).get(propertyName));
                    }
                } else {
                    // The event's old value, not its new one, is passed on. It serves as the
                    // baseline that the badge getters compare against.
                    propertyChangeField(evt.getPropertyName(), evt.getOldValue());
                }
            }
        });
    }

    /**
     * Only the five counts below take their value from newValue, and only when it is an Integer.
     * The other names just trigger a recompute from the context.
     */
    final void propertyChangeField(final String propertyName, final Object newValue) {
        switch (propertyName) {
            case "newGrouponScNum":
                setMallNumber();
                break;
            case "token":
            case "cartNum":
            case "unpaidOrderCount":
            case "unCommentOrderCount":
            case "couponNum":
            case "unUseCouponNum":
            case "un_bought_count":
            case "evaluateRequestCount":
            case "unreadRemindCount":
            case "newCommentCount":
            case "unReadNotice":
            case "newGreatCount":
            case "newFollowerCount":
            case "livingEvaluateNum":
                int cartNum = mmContext.getCartNum(), unPaidOrder = mmContext.getUnpaidOrderCount();
                int unBuy = mmContext.getUnBoughtCount(), evaluateRequestCount = mmContext.getEvaluateRequestCount();
                int liveEvaluateNum = mmContext.getLivingEvaluateNum();
                switch (propertyName) {
                    case "cartNum":
                        if(newValue instanceof Integer){
                            cartNum = (int) newValue;
                        }
                        break;
                    case "unpaidOrderCount":
                        if(newValue instanceof Integer){
                            unPaidOrder = (int) newValue;
                        }
                        break;
                    case "un_bought_count":
                        if(newValue instanceof Integer){
                            unBuy = (int)newValue;
                        }
                        break;
                    case "evaluateRequestCount":
                        if(newValue instanceof Integer){
                            evaluateRequestCount = (int)newValue;
                        }
                        break;
                    case "livingEvaluateNum":
                        if(newValue instanceof Integer){
                            liveEvaluateNum = (int)newValue;
                        }
                        break;
                }
                setMyProfileNumber(cartNum, unPaidOrder, unBuy, evaluateRequestCount,liveEvaluateNum);
                break;
        }
    }

    private void setMallNumber() {
        // The mall dot shows for any positive count. Zero or negative hides it.
        if (mmContext.getNewGrouponScNum() <= 0) {
            mallButton.setHasNewMessage(false);
        } else {
            mallButton.setHasNewMessage(true);
        }
    }

    /**
     * Logged out means no number and no dot. Logged in, the number is the sum of the parts: for
     * example cart 2, orders 0, coupons 1+0, evaluate 0 and messages 3 give 6.
     */
    final void setMyProfileNumber(int cartNum, int unPaidOrder,int unBuy,int evaluateRequestCount,int liveEvaluate) {
        if (!mmContext.hasLogin()) {
            myNumber.setNumberText(0);
            meButton.setHasNewMessage(false);
        } else {
            int d = getCartNumber(cartNum) + getOrderNumber(unPaidOrder)
                    + getCouponNumber() + getEvaluateNumber(unBuy,evaluateRequestCount) + getMessageNumber();
            myNumber.setNumberText(d);
            // A number above zero replaces the dot. The dot is considered only when the sum is 0.
            if (d > 0) {
                meButton.setHasNewMessage(false);
            } else {
                meButton.setHasNewMessage(isNeedShowMePoint(liveEvaluate));
            }
        }
    }

    /**
     * Shows the full cart count if the cart was never viewed (time 0), was not viewed today, or
     * has grown past the baseline. Otherwise it shows 0.
     */
    private int getCartNumber(int cartNum) {
        long time = SharedPreferencesUtils.getPreferenceLong("PERSONAL_HOST_CART_TIME", 0);
        return (time == 0 || !DateUtils.isToday(time) || mmContext.getCartNum() > cartNum) ? mmContext.getCartNum() : 0;
    }

    private int getOrderNumber(int orderCount) {
        long time = SharedPreferencesUtils.getPreferenceLong("PERSONAL_HOST_ORDER_TIME", 0);
        return (time == 0 || !DateUtils.isToday(time) || mmContext.getUnpaidOrderCount() > orderCount) ? mmContext.getUnpaidOrderCount() : 0;
    }

    /**
     * Unlike cart and orders, coupons have no growth exception: once viewed today they stay at 0
     * until the next day.
     */
    private int getCouponNumber() {
        long time = SharedPreferencesUtils.getPreferenceLong("PERSONAL_HOST_COUPON_TIME", 0);
        return (time == 0 || !DateUtils.isToday(time) ?
                mmContext.getCouponNum() + mmContext.getUnuseCouponNum() : 0);
    }

    /**
     * The unbought and evaluate-request counts are compared as one sum, so only growth of the
     * total brings the number back after today's view.
     */
    private int getEvaluateNumber(int unBuy,int evaluateRequestCount) {
        long time = SharedPreferencesUtils.getPreferenceLong("PERSONAL_HOST_EVALUATE_TIME", 0);
        return (time == 0 || !DateUtils.isToday(time)
                || (mmContext.getUnBoughtCount() + mmContext.getEvaluateRequestCount()) >
                (unBuy+evaluateRequestCount)) ?
                mmContext.getUnBoughtCount()+mmContext.getEvaluateRequestCount() : 0;
    }

    /**
     * Message counts ignore the view timestamps and are always included.
     */
    private int getMessageNumber() {
        return mmContext.getNewFollowerCount()+mmContext.getNewGreatCount()
                + mmContext.getNewCommentCount() + mmContext.getUnreadRemindCount() + mmContext.getUnReadNotice();
    }

    private boolean isNeedShowMePoint(int living) {
        return isNeedShowEvaluateText(living)||isNeedShowVipText()|| isNeedShowOrderText();
    }

    /**
     * Not viewed today means any living evaluation shows the dot. Viewed today means the dot shows
     * only if the count rose above the baseline.
     */
    private boolean isNeedShowEvaluateText(int living) {
        long time = SharedPreferencesUtils.getPreferenceLong("PERSONAL_HOST_EVALUATE_TIME", 0);
        if (time == 0 || !DateUtils.isToday(time)) {
            return mmContext.getLivingEvaluateNum() > 0;
        } else {
            return mmContext.getLivingEvaluateNum() > living;
        }
    }

    /**
     * The order dot needs uncommented orders and also no view of orders today.
     */
    private boolean isNeedShowOrderText() {
        if (mmContext.getUnCommentOrderCount() > 0) {
            long time = SharedPreferencesUtils.getPreferenceLong("PERSONAL_HOST_ORDER_TIME", 0);
            return time == 0 || !DateUtils.isToday(time);
        } else {
            return false;
        }
    }
    /**
     * The VIP dot shows whenever the VIP page has not been viewed today.
     */
    private boolean isNeedShowVipText(){
        long time = SharedPreferencesUtils.getPreferenceLong("PERSONAL_HOST_VIP_TIME", 0);
        return time == 0 || !DateUtils.isToday(time);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageEnd(fragments.get(currentTab).getClass().getName());
        MobclickAgent.onResume(this);
        isFirstStart = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageStart(fragments.get(currentTab).getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each name registered in registerListener and registerUmengMessage is removed here. The
        // lists must stay in step, or the activity keeps getting callbacks after it is destroyed.
        mmContext.removeListener("newGrouponScNum", this);
        mmContext.removeListener("token", this);
        mmContext.removeListener("cartNum", this);
        mmContext.removeListener("unpaidOrderCount", this);
        mmContext.removeListener("unCommentOrderCount", this);
        mmContext.removeListener("couponNum", this);
        mmContext.removeListener("unUseCouponNum", this);
        mmContext.removeListener("un_bought_count", this);
        mmContext.removeListener("evaluateRequestCount", this);
        mmContext.removeListener("unreadRemindCount", this);
        mmContext.removeListener("newCommentCount", this);
        mmContext.removeListener("unReadNotice", this);
        mmContext.removeListener("newGreatCount", this);
        mmContext.removeListener("newFollowerCount", this);
        mmContext.removeListener("livingEvaluateNum", this);
        mmContext.removeListener("userId",messageUtils);
        mmContext.removeListener("groupId",messageUtils);
        mmContext.removeListener("group_city",messageUtils);
        mmContext.removeListener("group_province",messageUtils);

        MyApplication.getMyApplicationContext().getSharedPreferences("mama", MODE_PRIVATE)
                .unregisterOnSharedPreferenceChangeListener(this);

        // Clears pictures stored under the "activity.PhotoSelectedActivity" category when this
        // activity is destroyed.
        GetPhotoUtils.getInstance().deleteAllPicturesInCategory(MainActivity.this, "activity.PhotoSelectedActivity");
        mPushAgent = null;

        UIUtils.fixInputMethodManagerLeak(this);
        mSocketClient.shutdown();
        mSocketClient.clearBroadcast();
    }

    @Override
    public void finish() {
        // System.exit ends the process, so the collection cache is saved and analytics are told
        // before it. Nothing placed after the exit call would run.
        super.finish();
        MMCollection.getInstance().saveCacheDataToDisk();
        Fresco.shutDown();
        MobclickAgent.onKillProcess(this);
        System.exit(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the evaluate fragment only while it is the current tab.
        if (currentTab == EVALUATE_PAGE) {
            fragments.get(EVALUATE_PAGE).onActivityResult(requestCode, resultCode, data);

        }
    }

    private void changeThemeIcon() {
        if (MyApplication.getApplicationConfig() != null) {
            // Seconds, matching the theme bounds. The theme applies only strictly between start
            // and end.
            long now = System.currentTimeMillis() / 1000;
            AppThemeModel appTheme = MyApplication.getApplicationConfig().getAppTheme();
            if (appTheme != null && appTheme.getStartTime() < now && now < appTheme.getEndTime()) {
                ThemeUtils.changeBackgroundDrawable(bottom, "bg_bottom.png");
                ThemeUtils.changeRadioButtonDrawable(discoveryButton, 1);
                ThemeUtils.changeRadioButtonDrawable(mallButton, 2);
                ThemeUtils.changeRadioButtonDrawable(meButton, 3);
                ThemeUtils.changeRadioButtonDrawable(evaluateButton, 4);
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
        // Recomputed only when logged in and only when one of the five per-page view timestamps
        // changes.
        if (mmContext.hasLogin()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch(key) {
                        case "PERSONAL_HOST_CART_TIME":
                        case "PERSONAL_HOST_ORDER_TIME":
                        case "PERSONAL_HOST_COUPON_TIME":
                        case "PERSONAL_HOST_EVALUATE_TIME":
                        case "PERSONAL_HOST_VIP_TIME":
                            setMyProfileNumber(mmContext.getCartNum(),mmContext.getUnpaidOrderCount(),mmContext.getUnBoughtCount(),
                                    mmContext.getEvaluateRequestCount(),mmContext.getLivingEvaluateNum());
                            break;
                    }

                }
            });
        }
    }
}
