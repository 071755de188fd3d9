// Stand-in for the Tencent IM SDK (not served by any registry): the result of an operation.
package com.tencent;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
