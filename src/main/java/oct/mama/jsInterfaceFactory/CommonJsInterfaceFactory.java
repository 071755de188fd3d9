/*
 * Builds the JavaScript bridge object for common pages, bound to one CommonWebView. Version code 0
 * takes the default path and gets CommonJsInterface. Any other code picks by threshold.
 */
package oct.mama.jsInterfaceFactory;

import oct.mama.activity.CommonWebView;
import oct.mama.jsInterface.CommonJsInterface;
import oct.mama.jsInterface.impl110.CommonJsInterface110;

public class CommonJsInterfaceFactory extends JsInterfaceFactory<CommonJsInterface> {

    public static final String COMMON_WINDOW_OBJECT = "MMCommon";

    public CommonJsInterfaceFactory(CommonWebView context) {
        super(context);
    }

    @Override
    protected CommonJsInterface getDefaultJsInterface() {
        return new CommonJsInterface(context);
    }

    @Override
    protected CommonJsInterface getJsInterfaceByAppVersionCode(int appVersionCode) {
        // The threshold is inclusive: 110 gets CommonJsInterface110, while 109 or any lower or
        // negative code gets the base interface.
        if (appVersionCode >= 110) {
            return new CommonJsInterface110(context);
        }

        return new CommonJsInterface(context);
    }
}
