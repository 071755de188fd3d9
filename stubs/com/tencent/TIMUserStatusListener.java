// Stand-in for the Tencent IM SDK (not served by any registry): told when the login is taken away.
package com.tencent;

public interface TIMUserStatusListener {

    void onForceOffline();

    void onUserSigExpired();
}
