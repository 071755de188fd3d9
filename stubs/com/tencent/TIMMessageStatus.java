// Stand-in for the Tencent IM SDK (not served by any registry): states of a message.
package com.tencent;

public enum TIMMessageStatus {
    Invalid, Sending, SendSucc, SendFail, HasDeleted
}
