// Stand-in for the Umeng update SDK (not served by any registry): told the update check's result.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
