// Stand-in for the Umeng social share SDK (not served by any registry): postShare hands the share to the WeChat stand-in
// through the platform's UMWXHandler and reports the result (200 sent, 40002 not) to the listener.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class UMSocialService {

    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private BaseShareContent shareMedia;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareMedia(BaseShareContent media) {
        shareMedia = media;
    }

    public void postShare(final Context context, final SHARE_MEDIA platform,
                          final SocializeListeners.SnsPostListener listener) {
        config.registerListener(listener);
        listener.onStart();
        UMWXHandler handler = UMWXHandler.getHandler(platform);
        // 200 here means only that sendReq accepted the request; Umeng's own SDK reports a WeChat
        // share once WeChat answers through WXCallbackActivity.
        final int eCode = handler != null && handler.share(shareMedia) ? 200 : 40002;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!config.takeListener(listener)) {
                    return;
                }
                if (config.isShowToast()) {
                    Toast.makeText(context, eCode == 200 ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
                }
                listener.onComplete(platform, eCode, entity);
            }
        });
    }
}
