/*
 * Holds process-wide configuration in static fields: hosts, channel, IM and socket settings read
 * from the application's manifest meta-data, screen size, mutable flags, cache sizes, adjustable
 * input limits and the offset between the server and device clocks. The static initializers run
 * once, when the class is first used. They read the meta-data through MyApplication's context and
 * assign built-in defaults when the package info lookup fails. Other code reads and writes the
 * public fields directly, and setServerTimeDistance records the offset that getServerTime adds.
 */
package oct.mama.globalVar;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MobileConfig {

    /**
     * Each of these eight meta-data names feeds exactly one of the eight public fields assigned in
     * the static block.
     */
    private static final String KEY_API_HOST = "API_HOST";
    private static final String KEY_IMAGE_HOST = "IMAGE_HOST";
    private static final String KEY_COLLECT_HOST = "COLLECT_HOST";
    private static final String KEY_UMENG_CHANNEL = "UMENG_CHANNEL";
    private static final String KEY_IM_SDK_APP_ID = "IM_APP_ID";
    private static final String KEY_IM_SDK_ACCOUNT_TYPE = "IM_ACCOUNT_TYPE";
    private static final String KEY_SOCKET_IP = "SOCKET_IP";
    private static final String KEY_SOCKET_PORT = "SOCKET_PORT";

    /**
     * Server clock minus device clock, in seconds. It is 0 until setServerTimeDistance runs, so
     * before that getServerTime returns plain device time.
     */
    private static long serverTimeDistance;

    /**
     * Screen width
     */
    public static int screenWidth = MyApplication.getMyApplicationContext().getResources()
            .getDisplayMetrics().widthPixels;
    /**
     * Screen height
     */
    public static int screenHeight = MyApplication.getMyApplicationContext().getResources()
            .getDisplayMetrics().heightPixels;

    public static String API_HOST;
    public static String IMAGE_HOST;
    public static String COLLECTION_HOST;
    public static String UMENG_CHANNEL;
    public static int IM_SDK_APP_ID;
    public static String IM_SDK_ACCOUNT_TYPE;

    public static String SOCKET_IP;

    public static int SOCKET_PROT;

    static {
        // The screen-size initializers above and this block call
        // MyApplication.getMyApplicationContext() at class load. This class must therefore not be
        // touched before MyApplication.onCreate stores the context.
        ApplicationInfo applicationInfo = null;
        try {

            applicationInfo = MyApplication
                    .getMyApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(
                            MyApplication.getMyApplicationContext()
                                    .getPackageName(),
                            PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        if (applicationInfo != null) {
            API_HOST = applicationInfo.metaData.getString(KEY_API_HOST);
            IMAGE_HOST = applicationInfo.metaData.getString(KEY_IMAGE_HOST);
            COLLECTION_HOST = applicationInfo.metaData.getString(KEY_COLLECT_HOST);
            UMENG_CHANNEL = applicationInfo.metaData.getString(KEY_UMENG_CHANNEL);
            // Bundle.getInt yields 0 when the key is absent or holds a value that is not an int.
            IM_SDK_APP_ID = applicationInfo.metaData.getInt(KEY_IM_SDK_APP_ID);
            // get returns an Object, so the meta-data may be stored as a number or as a string; an
            // integer 1 becomes "1".
            IM_SDK_ACCOUNT_TYPE = String
                    .valueOf(applicationInfo.metaData.get(KEY_IM_SDK_ACCOUNT_TYPE));
            SOCKET_IP = applicationInfo.metaData.getString(KEY_SOCKET_IP);
            // Like the app id, the port becomes 0 when the meta-data entry is absent.
            SOCKET_PROT = applicationInfo.metaData.getInt(KEY_SOCKET_PORT);
        } else {
            // fall back to built-in defaults
            API_HOST = "https://www.shop.example";
            IMAGE_HOST = "image.shop.example";
            COLLECTION_HOST = "http://collect.shop.example:8080";
            UMENG_CHANNEL = "app_channel";
            IM_SDK_APP_ID = 0;
            IM_SDK_ACCOUNT_TYPE = "0";
            SOCKET_IP = "message.shop.example";
            SOCKET_PROT = 45291;
        }
    }

    public static int[] RANK_LEVEL_LIMIT = new int[]{4, 7, 8};

    public static boolean isAppRunningForeGround = false;

    public static final String APP_FORCE_UPDATE = "AppForceUpdate";
    public static boolean isLoginFromWelcome = false;

    public final static int maxMemoryCacheSize = 2 * 1024 * 1024; // 缓存2MB
    public final static int maxDiskCacheSize = 50 * 1024 * 1024; // 缓存50MB

    /**
     * Following fields are overwritten by the remote init info
     */

    public static int maxImageCount = 8;
    /**
     * They fall back to these values in every new process, because restoring the cached config at
     * startup does not copy the limits; only a successful server reply does.
     */
    public static int maxCommentCount = 65536;
    public static int maxUserNameCount = 10;

    public final static String REQUEST_CODE = "REQUESTCODE";

    public final static int FORGET_PASSWORD = 1;

    public final static int SIGN_UP = 2;

    public final static int LOG_OUT = 3;

    public final static int WX_SIGNUP = 4;

    public static void setServerTimeDistance(long serverTime) {
        // serverTime must be in seconds. Example: server sends 1000 while the device reads 990
        // seconds, giving a distance of 10.
        serverTimeDistance = serverTime - (System.currentTimeMillis() / 1000);
    }

    public static long getServerTime() {
        // Continuing the example: when the device later reads 1005 seconds, this returns 1015.
        return (System.currentTimeMillis() / 1000) + serverTimeDistance;
    }
}
