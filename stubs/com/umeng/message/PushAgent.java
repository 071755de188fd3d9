// Stand-in for the Umeng push SDK (not served by any registry): keeps the enable state, device token, aliases and
// tags in preferences, and hands a message given to deliverMessage / deliverNotificationClick /
// deliverNotificationDismiss (as the push service would) to the registered handlers.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final SharedPreferences prefs;
    private IUmengRegisterCallback registerCallback;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void onAppStart() {
        prefs.edit().putLong("last_start", System.currentTimeMillis()).apply();
    }

    public void enable() {
        String token = prefs.getString("device_token", null);
        if (token == null) {
            // The token is a random UUID made and kept on the device; the real SDK gets the device
            // token from the push server after registering.
            token = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putBoolean("enabled", true).putString("device_token", token).apply();
        final IUmengRegisterCallback cb = registerCallback;
        final String registered = token;
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cb.onRegistered(registered);
                }
            });
        }
    }

    public void enable(IUmengRegisterCallback callback) {
        registerCallback = callback;
        enable();
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    public TagManager getTagManager() {
        return new TagManager(prefs);
    }

    public synchronized boolean addAlias(String alias, String type) {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(type)) {
            return false;
        }
        Set<String> aliases = getAliases();
        // Aliases are kept only in local preferences as "type:alias"; the real SDK sends them to
        // the push server.
        aliases.add(type + ":" + alias);
        prefs.edit().putStringSet("aliases", aliases).apply();
        return true;
    }

    public synchronized boolean removeAlias(String alias, String type) {
        Set<String> aliases = getAliases();
        boolean removed = aliases.remove(type + ":" + alias);
        prefs.edit().putStringSet("aliases", aliases).apply();
        return removed;
    }

    /**
     * Test hook: the aliases now set, each as "type:alias".
     */
    public Set<String> getAliases() {
        return new HashSet<>(prefs.getStringSet("aliases", new HashSet<String>()));
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /**
     * Test hook: a message arrives (only while push is enabled).
     */
    public void deliverMessage(UMessage msg) {
        if (isEnabled() && messageHandler != null) {
            messageHandler.handleMessage(context, msg);
        }
    }

    /**
     * Test hook: the user taps the message's notification.
     */
    public void deliverNotificationClick(UMessage msg) {
        if (isEnabled() && clickHandler != null) {
            clickHandler.handleMessage(context, msg);
        }
    }

    /**
     * Test hook: the user clears the message's notification.
     */
    public void deliverNotificationDismiss(UMessage msg) {
        if (isEnabled() && clickHandler != null) {
            clickHandler.dismissNotification(context, msg);
        }
    }
}
