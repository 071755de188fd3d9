/*
 * Application entry point that prepares process-wide services and state when the app starts.
 * attachBaseContext installs multidex support. onCreate then sets up image libraries, push
 * handling, analytics and leak detection. Only in the process named after the package, it also
 * restores the cached init configuration, runs a silent login and requests fresh configuration
 * from the server. The static context and applicationConfig set here are read elsewhere through
 * getMyApplicationContext and getApplicationConfig, and MobileConfig depends on the context being
 * set first. Push messages and notification clicks open PushDialogActivity, either at once or
 * after polling until the main screen is the root of the top task.
 */
package oct.mama.globalVar;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.ChangePassword;
import oct.mama.activity.CheckInActivity;
import oct.mama.activity.CommonEditor;
import oct.mama.activity.EvaluateDetailActivity;
import oct.mama.activity.IdAuthentication;
import oct.mama.activity.MainActivity;
import oct.mama.activity.MessageCenter;
import oct.mama.activity.MyCoupon;
import oct.mama.activity.MyData;
import oct.mama.activity.MyDeliverAddress;
import oct.mama.activity.MyEvaluate;
import oct.mama.activity.MyOrder;
import oct.mama.activity.MyUnionFriend;
import oct.mama.activity.PushDialogActivity;
import oct.mama.activity.SearchUnionResultActivity;
import oct.mama.activity.ShoppingCart;
import oct.mama.activity.UnionDetails;
import oct.mama.activity.UnionDynamicFeedMessage;
import oct.mama.activity.Welcome;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IAccountApi;
import oct.mama.apiInterface.IUtilsApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.ImplicitLoginResult;
import oct.mama.apiResult.InitInfoResult;
import oct.mama.collection.MMCollection;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.connect.JsonParserFactory;
import oct.mama.connect.socket.SocketClient;
import oct.mama.model.AppThemeModel;
import oct.mama.utils.FileUtils;
import oct.mama.utils.MarketUtils;
import oct.mama.utils.MultiDexUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.SharedPreferencesUtils;
import oct.mama.utils.ThemeUtils;

public class MyApplication extends Application {

    /**
     * Set in onCreate from getApplicationContext and null until then. getMyApplicationContext and
     * MobileConfig's static initializers therefore must not run earlier.
     */
    static Context myContext;

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * The config other classes see: filled from the "init_info" preference at startup, then
     * replaced by the server result when that call succeeds with code 0.
     */
    static InitInfoResult applicationConfig = null;

    /**
     * The copy read from preferences, kept so the server callback can compare theme hashes with
     * what was stored. It stays null when nothing was stored.
     */
    InitInfoResult cacheConfig = null;

    /**
     * Activity classes grouped as requiring a logged-in user.
     */
    public final static Class[] ACTIVITY_NEED_LOGIN = {CommonEditor.class,
            CheckInActivity.class, MyOrder.class, ShoppingCart.class,
            MyCoupon.class, MessageCenter.class, IdAuthentication.class,
            MyDeliverAddress.class, MyData.class, MyEvaluate.class,
            UnionDynamicFeedMessage.class, MyUnionFriend.class,
            ChangePassword.class, UnionDetails.class,
            SearchUnionResultActivity.class, EvaluateDetailActivity.class};

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (MultiDexUtils.isInDexOptThread(base)) {
            return;
        }

        if (MultiDexUtils.needStartDexOptActivity(base)) {
            MultiDexUtils.dexFile(base);
        }

        // MultiDex.install runs here, before onCreate, so that the code that follows can load
        // classes from secondary dex files.
        MultiDex.install(this);
    }


    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        myContext = getApplicationContext();
        // Fresco is set up before the early return below. Together with myContext, it is the only
        // setup that still happens when isInDexOptThread reports true. Network images may be
        // resized, rotated and downsampled.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setResizeAndRotateEnabledForNetwork(true)
                .setDownsampleEnabled(true)
                .build());
        if (MultiDexUtils.isInDexOptThread(this)) {
            return;
        }

        // Constructed only for its effect with the application context; the instance is not kept.
        new FileUtils(myContext);

        registerToWx();

        // isInMainThread compares process names, not threads. These three steps run only in the
        // process named after the package, or when the name cannot be read.
        if (isInMainThread()) {
            implicitLogin();

            // Runs synchronously before getRemoteConfigurations, so cacheConfig and
            // applicationConfig are already filled when the asynchronous server reply arrives and
            // compares theme hashes.
            loadLocalConfigurations();

            getRemoteConfigurations();
        }

        setUmengAnalytics();
        setUmengMessageHandler();

        initImageLoaderConfig();

        // The returned watcher is kept for getRefWatcher.
        refWatcher = LeakCanary.install(this);

        MarketUtils.handleAppStart();
    }

    /**
     * Works only with a context from this app, because its application context is cast to
     * MyApplication.
     */
    public static RefWatcher getRefWatcher(Context context) {
        MyApplication application = (MyApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        PictureUtils.clearMemoryCache();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // 保存缓存数据
        MMCollection.getInstance().saveCacheDataToDisk();

        // socket强制结束
        SocketClient.getClient().shutdown();
    }

    private void initImageLoaderConfig() {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        // This sets the priority of the loader threads; their number comes from threadPoolSize on
        // the next line.
        config.threadPriority(3);//加载图片线程数
        config.threadPoolSize(3);//线程池的线程数
        config.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
        // 52428800 is 50 × 1024 × 1024 bytes, the same figure as MobileConfig.maxDiskCacheSize. It
        // is written out here, so changing one does not change the other.
        config.diskCacheSize(52428800); //缓存容量
        // LIFO loads the most recently requested image first, e.g. rows just scrolled into view
        // before rows already scrolled past.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);//设置加载图片的顺序：后进先出
        /**
         * 设置最大宽高
         */
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Images written to the disk cache are limited to the screen's width and height. The null
        // argument means no extra bitmap processing before saving.
        config.diskCacheExtraOptions(displayMetrics.widthPixels, displayMetrics.heightPixels, null);
        //默认的加载配置：包括错误加载，清缓存
        config.defaultDisplayImageOptions(new DisplayImageOptions.Builder().showImageOnFail(R.drawable.image_loading_default)//默认图片
                .showImageForEmptyUri(R.drawable.image_loading_default) //加载错误
                .showImageOnLoading(R.drawable.image_loading_default)//充值空白
                .cacheInMemory(true)
                .resetViewBeforeLoading(false)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true).build());
        ImageLoader.getInstance().init(config.build());
    }

    private void setUmengAnalytics() {
        MobclickAgent.setDebugMode(false);
        // 参数是用于开启错误统计的方法,true表示打开，false表示关闭
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

    private void setUmengMessageHandler() {
        PushAgent pushAgent = PushAgent.getInstance(myContext);
        // Both handlers are installed only when the library returns an agent.
        if (pushAgent != null) {
            pushAgent.setMessageHandler(new UmengMessageHandler() {
                @Override
                public void handleMessage(Context context, UMessage uMessage) {
                    // super keeps the library's default handling of the message. The dialog is
                    // added on top of that only while one of this app's activities is in front.
                    super.handleMessage(context, uMessage);
                    if (MyApplication.isAppRunningForeground(context)) {
                        Intent intent = PushDialogActivity.getIntent(context, uMessage);
                        context.startActivity(intent);
                    }
                }
            });

            pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
                // Id of the notification the user cleared last; a click on that one is ignored.
                String dismissedId = null;

                @Override
                public void dismissNotification(Context context, UMessage uMessage) {
                    super.dismissNotification(context, uMessage);
                    // 消息通知栏消息被用户清除了
                    dismissedId = uMessage.msg_id;
                }

                @Override
                public void handleMessage(Context context, UMessage uMessage) {
                    super.handleMessage(context, uMessage);

                    if (dismissedId == null || !dismissedId.equals(uMessage.msg_id)) {
                        boolean needHandSelfHere = false;
                        // needHandSelfHere becomes true only when the app is in front and Welcome
                        // is not the root of the top task. Example: with the app in the
                        // background, the library launches the app and the dialog waits for
                        // MainActivity instead.
                        if (MyApplication.isAppRunningForeground(context)) {
                            if (!MyApplication.isActivityInForeground(context,
                                    Welcome.class.getName())) {
                                needHandSelfHere = true;
                            }
                        }

                        if (!needHandSelfHere) {
                            //友盟库会处理消息
                            super.launchApp(context, uMessage);

                            // The dialog is deferred rather than started here, so it appears only
                            // once the launched app has MainActivity at the root of the top task.
                            combinePushDialog(context, uMessage);
                        } else {
                            //直接弹出推送对话框
                            Intent intent = PushDialogActivity.getIntent(context, uMessage);
                            context.startActivity(intent);
                        }

                    }

                }


            });
        }


    }

    /**
     * Created with the Application instance on the main thread, so the polling runnables run on
     * the main looper.
     */
    Handler pushHandler = new Handler();
    /**
     * Shared by every combinePushDialog call: each retry reposts whatever the field holds at that
     * moment, and it is set to null once a dialog is shown.
     */
    Runnable pushRunnable;

    //等主界面到前台后再弹出推送对话框
    private void combinePushDialog(final Context context, final UMessage uMessage) {
        // Schedule: the first check comes 2000 ms after the click, then one every 1000 ms for as
        // long as the app is not in front or MainActivity is not the root of the top task.
        pushRunnable = new Runnable() {
            @Override
            public void run() {
                if (MyApplication.isAppRunningForeground(context)) {
                    if (MyApplication.isActivityInForeground(context,
                            MainActivity.class.getName())) {

                        Intent intent = PushDialogActivity.getIntent(context, uMessage);
                        context.startActivity(intent);
                        pushRunnable = null;
                    } else {
                        pushHandler.postDelayed(pushRunnable, 1000);
                    }
                } else {
                    pushHandler.postDelayed(pushRunnable, 1000);
                }
            }
        };

        pushHandler.postDelayed(pushRunnable, 2000);
    }

    public static Context getMyApplicationContext() {

        return myContext;
    }

    public static InitInfoResult getApplicationConfig() {

        return applicationConfig;
    }

    /**
     * 在 Application 中创建，也就是在整个应用启动时作初始化。以后调用微信的接口，
     * 都是通过 WXAPIFactory 来调用的。这里面传入一个你申请的 APP ID （可以从微信开放平台中获得），
     * 后面的参数填写 true ，可以把应用注册到微信终端里面，微信会根据你传入的 APP ID 值智能识别相应的请求和回调。
     */
    private void registerToWx() {
        WXAPIFactory.createWXAPI(myContext, WECHAT_APP_ID, true).registerApp(
                WECHAT_APP_ID);
    }

    /**
     * Builds a new API object on each call. Returns true only when the app is installed and
     * reports API support.
     */
    public static boolean isWxSupported() {
        IWXAPI api = WXAPIFactory.createWXAPI(myContext, WECHAT_APP_ID, true);
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    private boolean isInMainThread() {
        String processName = MultiDexUtils.getCurrentProcessName(this);
        // An empty or unreadable process name counts as the main process.
        return TextUtils.isEmpty(processName) || processName.equals(getPackageName());
    }

    /**
     * 初始化模块放Application, 例如实现静默登录等等
     */
    private void implicitLogin() {
        // Runs only when a session is already stored; otherwise no login request is sent.
        if (MMContext.context().hasLogin()) {
            ApiInvoker
                    .getInvoker(IAccountApi.class)
                    .login(getMyApplicationContext(), null,
                            new GenericResultResponseHandler<ImplicitLoginResult>(
                                    ImplicitLoginResult.class, myContext, false, 2) {

                                @Override
                                public void onSuccess(ImplicitLoginResult result) {
                                    // Code 0 refreshes the stored session from the result; any
                                    // other code clears it.
                                    if (result.getCode() == 0) {
                                        MMContext.updateContext(result);
                                    } else {
                                        MMContext.clearContext();
                                    }
                                }
                            });
        }
    }

    private void getRemoteConfigurations() {
        ApiInvoker.getInvoker(IUtilsApi.class).getInitInfo(
                myContext,
                null,
                new GenericResultResponseHandler<InitInfoResult>(
                        InitInfoResult.class, myContext, false, 2) {
                    @Override
                    public void onSuccess(InitInfoResult result) {
                        // Non-zero codes leave the configuration from loadLocalConfigurations in
                        // place.
                        if (result.getCode() == 0) {
                            applicationConfig = result;
                            // getServerTime must be in seconds, since setServerTimeDistance
                            // compares it with device milliseconds divided by 1000.
                            MobileConfig.setServerTimeDistance(result
                                    .getServerTime());

                            // Serialize config object and save to shared
                            // preference
                            String gsonString = JsonParserFactory.getGson()
                                    .toJson(result);
                            // Stored under the same key that loadLocalConfigurations reads on the
                            // next start.
                            if (gsonString != null && !"".equals(gsonString)) {
                                SharedPreferencesUtils.setPreferenceValue(
                                        "init_info", gsonString);
                            }

                            // These limits are applied only here; a start that gets config only
                            // from the cache keeps MobileConfig's defaults.
                            MobileConfig.maxCommentCount = result
                                    .getCommentMaxLength();
                            MobileConfig.maxUserNameCount = result
                                    .getUserNameMaxLength();
                            MobileConfig.maxImageCount = result
                                    .getCommentPictureMaxLength();


                            if (applicationConfig != null && applicationConfig.getAppTheme() != null) {
                                // The theme window here is exclusive. With start 100, end 200 and
                                // server time 100, nothing is downloaded, while
                                // loadLocalConfigurations, whose bounds are inclusive, would still
                                // unzip the stored file.
                                AppThemeModel themeModel = applicationConfig.getAppTheme();
                                //  如果在节日主题时间内
                                if (themeModel.getStartTime() < applicationConfig.getServerTime() &&
                                        applicationConfig.getServerTime() < themeModel.getEndTime()) {
                                    // cacheConfig is the startup copy, not applicationConfig,
                                    // which was just overwritten with the new result. The hash
                                    // comparison is therefore against what was stored before this
                                    // reply.
                                    if (cacheConfig != null && cacheConfig.getAppTheme() != null) {
                                        AppThemeModel cacheTheme = cacheConfig.getAppTheme();
                                        //  如果缓存中主题的hash值与新的hash值不同，重新下载
                                        //   如果没有压缩包重新下载
                                        if (!themeModel.getFileHash().equals(cacheTheme.getFileHash())
                                                || !(new File(ThemeUtils.ZIP_FILE_PATH).exists())) {
                                            ThemeUtils.downloadThemeZip(myContext, themeModel.getFileUrl());
                                        }
                                    } else {
                                        //  没有缓存的主题，下载主题压缩包
                                        ThemeUtils.downloadThemeZip(myContext, themeModel.getFileUrl());
                                    }
                                }
                            }
                        }

                    }

                    // Failures are ignored; whatever loadLocalConfigurations set stays in use.
                    @Override
                    public void onFailure(GenericResult result) {
                    }

                });
    }


    /**
     * 获取本地缓存的下载数据
     */
    private void loadLocalConfigurations() {
        // Get InitInfoResult object from shared preference
        String gsonString = SharedPreferencesUtils.getPreferenceValue("init_info");
        // When nothing is stored, e.g. on the first start, both configs stay null until the server
        // answers.
        if (gsonString != null && !"".equals(gsonString)) {
            cacheConfig = JsonParserFactory.getGson().fromJson(gsonString,
                    InitInfoResult.class);
            if (cacheConfig != null) {
                // The cached copy becomes visible right away, so getApplicationConfig has a value
                // before the server replies.
                applicationConfig = cacheConfig;
                // The range check uses the server time saved with the cached result, not the
                // current clock. A theme is unzipped if it was active when the cache was written.
                if (applicationConfig.getAppTheme() != null &&
                        applicationConfig.getAppTheme().getStartTime() <= applicationConfig.getServerTime() &&
                        applicationConfig.getServerTime() <= applicationConfig.getAppTheme().getEndTime()) {
                    ThemeUtils.unZipThemeFile(new File(ThemeUtils.ZIP_FILE_PATH));
                }
            }
        }
    }

    /**
     * Looks only at the top task and its base activity, the first activity of that task, not the
     * one on screen. With MainActivity at the root and another activity above it, checking
     * MainActivity returns true.
     */
    static boolean isActivityInForeground(Context context, String classNameOfActivity) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo != null && !taskInfo.isEmpty()) {
            ActivityManager.RunningTaskInfo top = taskInfo.get(0);
            if (top != null && top.baseActivity != null) {
                if (classNameOfActivity.equals(top.baseActivity.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares the package of the top task's visible activity with this app's package. Returns
     * false for a null context, a missing service or an empty task list.
     */
    public static boolean isAppRunningForeground(Context context) {

        if (context == null) {
            return false;
        }

        // Android获取当前应用Task的package name
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }

        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = am.getRunningTasks(1);
        if (runningTaskInfoList == null || runningTaskInfoList.isEmpty()) {
            return false;
        }

        ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfoList.get(0);
        if (runningTaskInfo != null && runningTaskInfo.topActivity != null) {
            return context.getPackageName().equals(runningTaskInfo.topActivity.getPackageName());
        }

        return false;
    }
}
