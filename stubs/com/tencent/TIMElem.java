// Stand-in for the Tencent IM SDK (not served by any registry): one element of a message.
package com.tencent;

public class TIMElem {

    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
