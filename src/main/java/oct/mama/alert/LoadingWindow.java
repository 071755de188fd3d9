/*
 * Loading dialog identical to LoadingDialog in layout and behaviour.
 */
package oct.mama.alert;

import android.content.Context;

/**
 * 加载中提示，与 LoadingDialog 相同
 */
public class LoadingWindow extends LoadingDialog {

    public LoadingWindow(Context context) {
        super(context);
    }
}
