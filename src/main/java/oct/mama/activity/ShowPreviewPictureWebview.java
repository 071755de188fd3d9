/*
 * Web view screen that adds a gallery bridge, exposed to page scripts as MMGallery and chosen by
 * the current app version code, on top of the base JavaScript bridges.
 */
package oct.mama.activity;

import oct.mama.jsInterfaceFactory.GalleryJsInterfaceFactory;
import oct.mama.utils.ConnectUtils;

public class ShowPreviewPictureWebview extends CommonWebView {
    @Override
    protected void addJavascriptInterface() {
        super.addJavascriptInterface();
        webView.addJavascriptInterface(new GalleryJsInterfaceFactory(this).getJsInterface(ConnectUtils.getCurrentVersionCode()), "MMGallery");
    }
}
