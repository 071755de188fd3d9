// Stand-in for the Umeng social share SDK (not served by any registry): the WeChat platform (friend, or circle after
// setToCircle); addToSocialSDK registers it, and a share goes to the WeChat stand-in's sendReq.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.Map;

public class UMWXHandler {

    private static final Map<SHARE_MEDIA, UMWXHandler> HANDLERS = new EnumMap<>(SHARE_MEDIA.class);

    private final Context context;
    private final String appId;
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void showCompressToast(boolean show) {
        // The stand-in compresses no image, so it has no compression toast to show.
    }

    public void addToSocialSDK() {
        synchronized (HANDLERS) {
            HANDLERS.put(toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN, this);
        }
    }

    public static UMWXHandler getHandler(SHARE_MEDIA platform) {
        synchronized (HANDLERS) {
            return HANDLERS.get(platform);
        }
    }

    public boolean share(BaseShareContent content) {
        if (content == null) {
            return false;
        }
        // Only the scene is sent here; the real SDK also sends the content's title, text, url and
        // image.
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.scene = toCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return WXAPIFactory.createWXAPI(context, appId, true).sendReq(req);
    }
}
