// Stand-in for the Tencent IM SDK (not served by any registry): receives new messages; returning true stops the
// later listeners from seeing them.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
