// Stand-in for the Tencent IM SDK (not served by any registry): one size of a sent image.
package com.tencent;

public class TIMImage {

    private final String url;

    TIMImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
