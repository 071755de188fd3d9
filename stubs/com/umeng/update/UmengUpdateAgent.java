// Stand-in for the Umeng update SDK (not served by any registry): the update check asks the app's
// stand-in server (/stub/umeng_update.json?version_code=<the app's>) and reports status 0 (update),
// 1 (none), 2 (not on Wi-Fi while only Wi-Fi is allowed) or 3 (no answer) to the listener;
// startDownload hands the package url to the system DownloadManager.
package com.umeng.update;

import android.app.AlertDialog;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.common.StandInConfig;

import org.json.JSONObject;

public class UmengUpdateAgent {

    private static boolean updateOnlyWifi = true;
    private static boolean updateAutoPopup = true;
    private static UmengUpdateListener listener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateCheckConfig(boolean checkConfig) {
        // The real SDK checks its own manifest entries here; the stand-in needs none.
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void forceUpdate(final Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        if (updateOnlyWifi && (network == null || network.getType() != ConnectivityManager.TYPE_WIFI)) {
            report(context, 2, null);
            return;
        }
        long versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            versionCode = 0;
        }
        StandInConfig.fetch(context, "/stub/umeng_update.json?version_code=" + versionCode, new StandInConfig.Callback() {
            @Override
            public void onResult(JSONObject json) {
                if (json == null) {
                    report(context, 3, null);
                } else {
                    UpdateResponse response = new UpdateResponse(json);
                    report(context, response.hasUpdate ? 0 : 1, response);
                }
            }
        });
    }

    private static void report(final Context context, int status, final UpdateResponse response) {
        if (listener != null) {
            listener.onUpdateReturned(status, response);
        }
        if (status == 0 && updateAutoPopup && context instanceof Activity) {
            new AlertDialog.Builder(context).setTitle(response.version).setMessage(response.updateLog)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDownload(context, response);
                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    public static void startDownload(Context context, UpdateResponse response) {
        if (response == null || TextUtils.isEmpty(response.path)) {
            return;
        }
        // Umeng's own SDK downloads through its own downloading service and offers to install the
        // package; this stub only queues the download and installs nothing.
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new DownloadManager.Request(Uri.parse(response.path))
                .setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
    }
}
