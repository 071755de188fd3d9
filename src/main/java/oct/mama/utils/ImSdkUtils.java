package oct.mama.utils;

import android.content.Context;

import com.tencent.TIMManager;

/**
 * Starts the Tencent IM SDK before the live chat logs in.
 */
public class ImSdkUtils {

    public void init(Context context) {
        // The application context keeps the SDK from holding on to an activity.
        TIMManager.getInstance().init(context.getApplicationContext());
    }
}
