package oct.mama.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;

/**
 * Login state of the Tencent IM user of the live evaluation chat.
 */
public class ImMessageUtils {

    /**
     * A signature this close to its expiry is fetched anew.
     */
    private static final long EXPIRE_MARGIN_SECONDS = 60;

    private static ImMessageUtils instance;

    private TIMUser timUser;

    private boolean isLogin = false;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized ImMessageUtils getInstance() {
        if (instance == null) {
            instance = new ImMessageUtils();
        }
        return instance;
    }

    public static boolean getNetWorkStatus(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The IM user for TIMManager.login, with the app id and account type of the manifest.
     */
    public TIMUser getTimUser() {
        // Built once and kept until clear(). The identifier is the user id at first use, so
        // clear() must run on user change.
        if (timUser == null) {
            timUser = new TIMUser();
            timUser.setAccountType(MobileConfig.IM_SDK_ACCOUNT_TYPE);
            timUser.setAppIdAt3rd(String.valueOf(MobileConfig.IM_SDK_APP_ID));
            // The sign-in's sig is for the signed-in user, whose id is the IM identifier.
            timUser.setIdentifier(String.valueOf(MMContext.context().getUserId()));
        }
        return timUser;
    }

    public void setTimUserIdentifier(String identifier) {
        getTimUser().setIdentifier(identifier);
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    /**
     * True when the signature's expiry time (seconds) has passed or is about to.
     */
    public boolean isInvalidTime(long expireTime) {
        // Compared with server time, not the device clock. With expiry 1000 and margin 60, the
        // signature is invalid from server time 940.
        return expireTime - EXPIRE_MARGIN_SECONDS <= MobileConfig.getServerTime();
    }

    /**
     * Logs the IM user out and forgets it.
     */
    public void clear() {
        // Only a logged-in user is logged out, and state is reset whatever logout returns. The
        // result arrives later through the callback.
        if (isLogin) {
            TIMManager.getInstance().logout(new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    LogUtils.printLogE("IM logout failed: " + code + " " + desc);
                }

                @Override
                public void onSuccess() {
                }
            });
        }
        isLogin = false;
        timUser = null;
    }
}
