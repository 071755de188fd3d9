// Stand-in for the Umeng social share SDK (not served by any registry): the share service's settings: whether it shows result
// toasts, and the listeners still waiting for a share's result.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {

    private boolean showToast = true;
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<>();

    public void closeToast() {
        showToast = false;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void cleanListeners() {
        listeners.clear();
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes the listener; false when it was cleaned away before its result came.
     */
    public boolean takeListener(SocializeListeners.SnsPostListener listener) {
        return listeners.remove(listener);
    }
}
