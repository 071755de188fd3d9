/*
 * Routes log text to logcat or standard output, but only while the isAndroidRelease flag is false;
 * the flag is public and not final.
 */
package oct.mama.utils;

import android.util.Log;

import oct.mama.BuildConfig;

/**
 * App log helper. Release builds log nothing.
 */
public class LogUtils {

    private static final String TAG = "mama";

    /**
     * True in release builds.
     */
    public static boolean isAndroidRelease = !BuildConfig.DEBUG;

    public static void printLogE(String msg) {
        if (!isAndroidRelease) {
            // String.valueOf passes a null message on as the text "null".
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void printLogI(String msg) {
        if (!isAndroidRelease) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void println(String msg) {
        if (!isAndroidRelease) {
            System.out.println(msg);
        }
    }
}
