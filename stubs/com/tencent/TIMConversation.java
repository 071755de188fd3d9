// Stand-in for the Tencent IM SDK (not served by any registry): a conversation with a peer (user or group); sending
// stores the message in the conversation's history and hands it to the other members' listeners.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores sent messages in memory shared by every TIMManager client of this process, where the
 * Tencent IM SDK goes through its servers; a group send reaches only clients that joined through
 * TIMGroupManager.
 */
public class TIMConversation {

    final TIMManager owner;
    private final TIMConversationType type;
    private final String peer;
    private int clearedUpTo;
    private String readMsgId;

    TIMConversation(TIMManager owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    String key() {
        if (type == TIMConversationType.Group) {
            return "G:" + peer;
        }
        String me = String.valueOf(owner.identifier);
        return me.compareTo(peer) < 0 ? "C:" + me + ":" + peer : "C:" + peer + ":" + me;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> cb) {
        final String me = owner.identifier;
        msg.conversation = this;
        msg.sender = me == null ? "" : me;
        msg.self = true;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.Sending;
        final int code;
        if (me == null) {
            code = 6014;
        } else if (msg.getElementCount() == 0) {
            code = 6001;
        } else if (type == TIMConversationType.Group && !TIMManager.isMember(peer, me)) {
            code = 10007;
        } else {
            code = 0;
        }
        final String key = key();
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (code != 0) {
                    msg.status = TIMMessageStatus.SendFail;
                    cb.onError(code, code == 6014 ? "not logged in" : code == 6001 ? "empty message" : "not a group member");
                    return;
                }
                msg.status = TIMMessageStatus.SendSucc;
                for (TIMElem e : msg.elems) {
                    if (e instanceof TIMImageElem) {
                        ((TIMImageElem) e).uploaded();
                    }
                }
                if (TIMManager.store(key, msg)) {
                    TIMManager.deliver(msg, TIMConversation.this);
                }
                cb.onSuccess(msg);
            }
        });
    }

    /**
     * Hands back up to count messages older than last (the newest when null), newest first.
     */
    public void getMessage(int count, TIMMessage last, final TIMValueCallBack<List<TIMMessage>> cb) {
        if (owner.identifier == null) {
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    cb.onError(6014, "not logged in");
                }
            });
            return;
        }
        List<TIMMessage> all = TIMManager.history(key());
        int end = all.size();
        for (int i = 0; last != null && i < all.size(); i++) {
            if (all.get(i).msgId.equals(last.msgId)) {
                end = i;
            }
        }
        final List<TIMMessage> result = new ArrayList<>();
        for (int i = end - 1; i >= clearedUpTo && result.size() < count; i--) {
            TIMMessage m = all.get(i);
            result.add(m.conversation != null && m.conversation.owner == owner ? m : m.copyFor(this));
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(result);
            }
        });
    }

    public void setReadMessage(TIMMessage msg) {
        if (msg != null) {
            readMsgId = msg.msgId;
        }
    }

    /**
     * Only hides the history up to now from this conversation object, so other clients, and a
     * conversation fetched afresh after logout, still see every message.
     */
    public void deleteLocalMessage(TIMCallBack cb) {
        clearedUpTo = TIMManager.history(key()).size();
        TIMManager.reply(cb, 0, null);
    }
}
