/*
 * Base for factories that build a JavaScript bridge object of type T bound to a CommonWebView.
 * getJsInterface sends version code 0 to the default builder and every other value, negatives
 * included, to the versioned builder.
 */
package oct.mama.jsInterfaceFactory;

import oct.mama.activity.CommonWebView;

public abstract class JsInterfaceFactory<T> {

    protected CommonWebView context;

    public JsInterfaceFactory(CommonWebView context) {
        this.context = context;
    }

    public T getJsInterface(int appVersionCode) {
        if (appVersionCode == 0) {
            return getDefaultJsInterface();
        }

        return getJsInterfaceByAppVersionCode(appVersionCode);
    }


    protected abstract T getDefaultJsInterface();

    protected abstract T getJsInterfaceByAppVersionCode(int appVersionCode);
}
