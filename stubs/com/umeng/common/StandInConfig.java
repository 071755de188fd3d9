// Stand-in helper for the Umeng update and online config SDKs (not served by any registry): fetches
// their answer as JSON from the app's stand-in server, at a path on the API host the manifest
// meta-data API_HOST names, off the main thread, and hands it (null on failure) to the main thread.
package com.umeng.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class StandInConfig {

    public interface Callback {
        void onResult(JSONObject json);
    }

    private StandInConfig() {
    }

    public static void fetch(Context context, final String path, final Callback cb) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                            PackageManager.GET_META_DATA).metaData;
                    HttpURLConnection conn = (HttpURLConnection) new URL(meta.getString("API_HOST") + path).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    try (InputStream in = conn.getInputStream()) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                        json = new JSONObject(out.toString("UTF-8"));
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    json = null;
                }
                final JSONObject result = json;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onResult(result);
                    }
                });
            }
        }).start();
    }
}
