package oct.mama.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.multidex.MultiDex;

import java.util.List;

/**
 * First-start multidex work. Before Android 5 the secondary dex files are extracted and optimised
 * once per installed version; ART loads them natively.
 */
public class MultiDexUtils {

    private static final String DEX_OPT_PROCESS_SUFFIX = ":dexopt";
    private static final String PREFERENCE = "multidex";
    private static final String KEY_DEXED_VERSION = "dexed_version";

    /**
     * True in the process that does the dex optimisation, where the app skips its own start-up.
     */
    public static boolean isInDexOptThread(Context context) {
        String name = getCurrentProcessName(context);
        // Only a process whose name ends in ":dexopt" matches.
        return name != null && name.endsWith(DEX_OPT_PROCESS_SUFFIX);
    }

    /**
     * True when this installed version has not been dex-optimised yet.
     */
    public static boolean needStartDexOptActivity(Context context) {
        // From Android 5 on, this is never needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        // If the package lookup fails, the key is "", which equals the default, so the work is
        // treated as done.
        return !getVersionKey(context).equals(preferences(context).getString(KEY_DEXED_VERSION, ""));
    }

    /**
     * Extracts and loads the secondary dex files, then records the version as done.
     */
    public static void dexFile(Context context) {
        // This blocks until extraction finishes. An exception here leaves the version unrecorded,
        // so the next start tries again.
        MultiDex.install(context);
        // commit() writes synchronously, so the value is stored before the process ends.
        // MODE_MULTI_PROCESS lets the main process read it.
        preferences(context).edit().putString(KEY_DEXED_VERSION, getVersionKey(context)).commit();
    }

    /**
     * Name of the running process, or null when it cannot be found.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        // The list can be null, and it holds only running processes.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCE, Context.MODE_MULTI_PROCESS);
    }

    private static String getVersionKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The update time is included, so reinstalling the same versionCode 12 still gives a
            // new "12_<time>" key.
            return info.versionCode + "_" + info.lastUpdateTime;
        } catch (Exception e) {
            return "";
        }
    }
}
