// Stand-in for the QQ wallet SDK (not served by any registry): a response from QQ.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {

    public int retCode = -9999999;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
