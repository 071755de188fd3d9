// Stand-in for the Tencent IM SDK (not served by any registry): each TIMManager is one client (getInstance() the app's
// own, getInstanceById(id) another, e.g. a test's other side); message histories and group members
// are kept in memory for all clients, and init(Context) with a new application starts them afresh.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps every client's login, conversations, message history and group membership in static memory
 * of this process and hands sent messages straight to other clients' listeners, where the Tencent
 * IM SDK goes through its servers. Login checks only that identifier and signature are non-empty,
 * and sdkAppId is ignored.
 */
public class TIMManager {

    private static final Map<String, TIMManager> CLIENTS = new LinkedHashMap<>();
    private static final Map<String, List<TIMMessage>> HISTORY = new HashMap<>();
    private static final Map<String, Set<String>> GROUPS = new HashMap<>();
    private static Context appContext;

    volatile String identifier;
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    private TIMUserStatusListener userStatusListener;

    public static TIMManager getInstance() {
        return getInstanceById("");
    }

    public static synchronized TIMManager getInstanceById(String id) {
        TIMManager client = CLIENTS.get(id);
        if (client == null) {
            client = new TIMManager();
            CLIENTS.put(id, client);
        }
        return client;
    }

    /**
     * Wipes every client's login, listeners, history and groups whenever the application context
     * changes, unlike the SDK's init.
     */
    public void init(Context context) {
        synchronized (TIMManager.class) {
            if (appContext != context.getApplicationContext()) {
                appContext = context.getApplicationContext();
                HISTORY.clear();
                GROUPS.clear();
                for (TIMManager client : CLIENTS.values()) {
                    client.identifier = null;
                    client.conversations.clear();
                    client.listeners.clear();
                    client.userStatusListener = null;
                }
            }
        }
    }

    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack cb) {
        String id = user == null ? null : user.getIdentifier();
        if (TextUtils.isEmpty(id)) {
            reply(cb, 6011, "invalid identifier");
            return;
        }
        if (TextUtils.isEmpty(userSig)) {
            reply(cb, 6017, "invalid user sig");
            return;
        }
        synchronized (TIMManager.class) {
            // The same account logging in elsewhere takes the login from the earlier client.
            for (final TIMManager client : CLIENTS.values()) {
                if (client != this && id.equals(client.identifier)) {
                    client.identifier = null;
                    client.conversations.clear();
                    final TIMUserStatusListener l = client.userStatusListener;
                    if (l != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                l.onForceOffline();
                            }
                        });
                    }
                }
            }
            if (!id.equals(identifier)) {
                conversations.clear();
            }
            identifier = id;
        }
        reply(cb, 0, null);
    }

    public void logout(TIMCallBack cb) {
        identifier = null;
        conversations.clear();
        reply(cb, 0, null);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    /**
     * Null when not logged in.
     */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        if (identifier == null || type == null || peer == null) {
            return null;
        }
        String key = type + ":" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(this, type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(type + ":" + peer) != null;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void reply(final TIMCallBack cb, final int code, final String desc) {
        if (cb == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    cb.onSuccess();
                } else {
                    cb.onError(code, desc);
                }
            }
        });
    }

    static synchronized List<TIMMessage> history(String key) {
        List<TIMMessage> list = HISTORY.get(key);
        return list == null ? new ArrayList<TIMMessage>() : new ArrayList<>(list);
    }

    // False when the message was already stored (a resend of a sent message).
    static synchronized boolean store(String key, TIMMessage msg) {
        List<TIMMessage> list = HISTORY.get(key);
        if (list == null) {
            list = new ArrayList<>();
            HISTORY.put(key, list);
        }
        for (TIMMessage m : list) {
            if (m.msgId.equals(msg.msgId)) {
                return false;
            }
        }
        return list.add(msg);
    }

    static synchronized boolean isMember(String group, String id) {
        Set<String> members = GROUPS.get(group);
        return members != null && members.contains(id);
    }

    static synchronized boolean join(String group, String id) {
        Set<String> members = GROUPS.get(group);
        if (members == null) {
            members = new HashSet<>();
            GROUPS.put(group, members);
        }
        return members.add(id);
    }

    static synchronized boolean quit(String group, String id) {
        Set<String> members = GROUPS.get(group);
        return members != null && members.remove(id);
    }

    static void deliver(TIMMessage msg, TIMConversation from) {
        List<TIMManager> clients;
        synchronized (TIMManager.class) {
            clients = new ArrayList<>(CLIENTS.values());
        }
        boolean group = from.getType() == TIMConversationType.Group;
        for (final TIMManager client : clients) {
            String id = client.identifier;
            if (client == from.owner || id == null
                    || (group ? !isMember(from.getPeer(), id) : !from.getPeer().equals(id))) {
                continue;
            }
            TIMConversation conv = client.getConversation(from.getType(), group ? from.getPeer() : msg.sender);
            final List<TIMMessage> received = new ArrayList<>();
            // Custom elements are copied but share the sender's byte array, and other elements are
            // the sender's own objects, unlike a message received over the SDK's servers.
            received.add(msg.copyFor(conv));
            post(new Runnable() {
                @Override
                public void run() {
                    for (TIMMessageListener l : client.listeners) {
                        if (l.onNewMessages(received)) {
                            break;
                        }
                    }
                }
            });
        }
    }
}
