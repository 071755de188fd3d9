// Stand-in for the Tencent IM SDK (not served by any registry): a voice element, its bytes kept in the message.
package com.tencent;

public class TIMSoundElem extends TIMElem {

    private byte[] data;
    private long duration;

    public TIMSoundElem() {
        type = TIMElemType.Sound;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void getSound(final TIMValueCallBack<byte[]> cb) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (data == null || data.length == 0) {
                    cb.onError(6004, "sound data not found");
                } else {
                    cb.onSuccess(data);
                }
            }
        });
    }
}
