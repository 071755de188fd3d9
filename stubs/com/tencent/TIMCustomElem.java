// Stand-in for the Tencent IM SDK (not served by any registry): an element carrying the app's own bytes.
package com.tencent;

public class TIMCustomElem extends TIMElem {

    private byte[] data;

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
