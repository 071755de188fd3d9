// Stand-in for the Umeng push SDK (not served by any registry): told the device token once push is enabled.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String deviceToken);
}
