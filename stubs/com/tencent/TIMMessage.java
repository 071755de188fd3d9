// Stand-in for the Tencent IM SDK (not served by any registry): a message; the stand-in keeps it in the local history
// of its conversation once sent.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {

    private static final AtomicLong SEQ = new AtomicLong();

    final List<TIMElem> elems = new ArrayList<>();
    String msgId = String.valueOf(SEQ.incrementAndGet());
    String sender = "";
    boolean self = true;
    long timestamp = System.currentTimeMillis() / 1000;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMConversation conversation;

    /**
     * Returns 0 when the element is added.
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return new TIMUserProfile(sender);
    }

    public boolean isSelf() {
        return self;
    }

    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public String getMsgId() {
        return msgId;
    }

    // The message as another client receives it: custom elements travel as their bytes.
    TIMMessage copyFor(TIMConversation conv) {
        TIMMessage m = new TIMMessage();
        m.msgId = msgId;
        m.sender = sender;
        m.self = sender.equals(conv.owner.identifier);
        m.timestamp = timestamp;
        m.status = status;
        m.conversation = conv;
        for (TIMElem e : elems) {
            if (e instanceof TIMCustomElem) {
                TIMCustomElem custom = new TIMCustomElem();
                custom.setData(((TIMCustomElem) e).getData());
                m.elems.add(custom);
            } else {
                m.elems.add(e);
            }
        }
        return m;
    }
}
