/*
 * Builds the gallery JavaScript bridge for a CommonWebView. The version code is ignored, so the
 * default and versioned paths both return a new GalleryJsInterface on each call.
 */
package oct.mama.jsInterfaceFactory;

import oct.mama.activity.CommonWebView;
import oct.mama.jsInterface.GalleryJsInterface;

public class GalleryJsInterfaceFactory extends JsInterfaceFactory<GalleryJsInterface> {

    public static final String GALLERY_WINDOW_OBJECT = "MMGallery";

    public GalleryJsInterfaceFactory(CommonWebView context) {
        super(context);
    }

    @Override
    protected GalleryJsInterface getDefaultJsInterface() {
        return new GalleryJsInterface(context);
    }

    @Override
    protected GalleryJsInterface getJsInterfaceByAppVersionCode(int versionCode) {
        return new GalleryJsInterface(context);
    }
}
