// Stand-in for the Umeng social share SDK (not served by any registry): the content of a share.
package com.umeng.socialize.media;

public class BaseShareContent {

    public String targetUrl;
    public String title;
    public String shareContent;
    public UMImage shareImage;

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}
