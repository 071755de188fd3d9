// Stand-in for the Umeng online config SDK (not served by any registry): the parameters are the
// JSON object {"key": "value", ...} the app's stand-in server serves at
// /stub/umeng_online_config.json, kept in preferences once fetched.
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.common.StandInConfig;

import org.json.JSONObject;

import java.util.Iterator;

public class OnlineConfigAgent {

    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE);
    }

    public void updateOnlineConfig(Context context) {
        final SharedPreferences prefs = prefs(context);
        StandInConfig.fetch(context, "/stub/umeng_online_config.json", new StandInConfig.Callback() {
            @Override
            public void onResult(JSONObject json) {
                if (json == null) {
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit().clear();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    editor.putString(key, json.optString(key));
                }
                editor.apply();
            }
        });
    }

    /**
     * The parameter's value, "" when the server has not set it.
     */
    public String getConfigParams(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
