/*
 * Builds the group-management JavaScript bridge for a CommonWebView. The version code plays no
 * part, so either path returns a new ManageGroupJsInterface, one per call, with no caching.
 */
package oct.mama.jsInterfaceFactory;

import oct.mama.activity.CommonWebView;
import oct.mama.jsInterface.ManageGroupJsInterface;

public class ManageGroupJsInterfaceFactory extends JsInterfaceFactory<ManageGroupJsInterface> {

    public static final String MANAGE_GROUP_WINDOW_OBJECT = "MMManageGroup";

    public ManageGroupJsInterfaceFactory(CommonWebView context) {
        super(context);
    }

    @Override
    protected ManageGroupJsInterface getDefaultJsInterface() {
        return new ManageGroupJsInterface(context);
    }

    @Override
    protected ManageGroupJsInterface getJsInterfaceByAppVersionCode(int versionCode) {
        return new ManageGroupJsInterface(context);
    }
}
