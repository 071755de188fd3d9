/*
 * Wraps one message from the Tencent IM SDK together with values kept for display. These are one
 * element of the message, whether the current user sent it, a time, the conversation type, the
 * sender id and the send status. It has no Gson annotations, so every field is set through
 * setters, and ChatViewerModel extends it with a member name.
 */
package oct.mama.model;

import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

/**
 * One IM message row of the live chat lists.
 */
public class ChatModel {

    private TIMMessage message;

    private TIMElem elem;

    private boolean isSelf;

    private long time;

    private TIMConversationType type;

    private String sendId;

    /**
     * Stored apart from message and changed only by setStatus; it is not read from the message
     * again.
     */
    private TIMMessageStatus status;

    public TIMMessage getMessage() {
        return message;
    }

    public void setMessage(TIMMessage message) {
        this.message = message;
    }

    public TIMElem getElem() {
        return elem;
    }

    public void setElem(TIMElem elem) {
        this.elem = elem;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public TIMMessageStatus getStatus() {
        return status;
    }

    public void setStatus(TIMMessageStatus status) {
        this.status = status;
    }
}
