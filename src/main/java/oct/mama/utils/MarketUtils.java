package oct.mama.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import oct.mama.R;
import oct.mama.globalVar.SharedPreferencesValue;

/**
 * Asking the user to rate the app in the market. Each version asks again until the user rates it or
 * sends feedback; a "later" answer waits a few days.
 */
public class MarketUtils {

    /**
     * A key of its own. 0 means the dialog was never shown for this version.
     */
    private static final String DIALOG_SHOW_TIME = "market_dialog_show_time";

    /**
     * The app must have been in use this long before it asks.
     */
    private static final long USE_BEFORE_ASK = 3 * 24 * 3600 * 1000L;

    /**
     * Seven days, or 604,800,000 ms.
     */
    private static final long ASK_AGAIN_AFTER = 7 * 24 * 3600 * 1000L;

    /**
     * Called at every start; a new version resets the question.
     */
    public static void handleAppStart() {
        String version = ConnectUtils.getCurrentVersion();
        // A version never stored counts as new, so the first start also arms the question. A null
        // version changes nothing.
        if (version != null && !version.equals(SharedPreferencesUtils.getPreferenceValue(SharedPreferencesValue.APP_COMMENT_VERSION))) {
            SharedPreferencesUtils.setPreferenceValue(SharedPreferencesValue.APP_COMMENT_VERSION, version);
            SharedPreferencesUtils.setPreferenceBoolean(SharedPreferencesValue.IS_CURRENT_VERSION_SHOW_DIALOG, true);
            // The usage clock restarts for each version, so a new version waits three days again.
            SharedPreferencesUtils.setPreferenceLong(SharedPreferencesValue.APP_FIRST_OPEN_TIME, System.currentTimeMillis());
            // 0 lets the first like after the wait show the dialog at once.
            SharedPreferencesUtils.setPreferenceLong(DIALOG_SHOW_TIME, 0L);
        }
    }

    /**
     * Opens this app's page in the installed market; the version is then not asked about again.
     */
    public static void goMarket(Context context) {
        // Cleared before launching, so even with no market installed this version is not asked
        // again.
        SharedPreferencesUtils.setPreferenceBoolean(SharedPreferencesValue.IS_CURRENT_VERSION_SHOW_DIALOG, false);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // Needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.getInstance().showToast(R.string.util_no_market);
        }
    }

    public static boolean isCurrentVersionNeedShowDialog() {
        // Defaults to true, so before any start was handled the question counts as wanted.
        return SharedPreferencesUtils.getPreferenceBoolean(SharedPreferencesValue.IS_CURRENT_VERSION_SHOW_DIALOG, true);
    }

    /**
     * The feed shows its "rate us" row once the version has been used a while.
     */
    public static boolean isFeedListNeedComment() {
        return isCurrentVersionNeedShowDialog() && usedLongEnough();
    }

    /**
     * After a like, the rating dialog shows at most once per waiting period.
     */
    public static boolean isLikeNeedShowDialog() {
        if (!isFeedListNeedComment()) {
            return false;
        }
        long lastShow = SharedPreferencesUtils.getPreferenceLong(DIALOG_SHOW_TIME, 0L);
        // With lastShow 0, the difference is always far beyond the waiting period.
        if (System.currentTimeMillis() - lastShow < ASK_AGAIN_AFTER) {
            return false;
        }
        // The time is stored as soon as true is returned, so a true answer must lead to showing
        // the dialog.
        updateDialogShowTime();
        return true;
    }

    public static void updateDialogShowTime() {
        SharedPreferencesUtils.setPreferenceLong(DIALOG_SHOW_TIME, System.currentTimeMillis());
    }

    private static boolean usedLongEnough() {
        long firstOpen = SharedPreferencesUtils.getPreferenceLong(SharedPreferencesValue.APP_FIRST_OPEN_TIME, 0L);
        // With no recorded first open, the app never asks.
        return firstOpen > 0 && System.currentTimeMillis() - firstOpen >= USE_BEFORE_ASK;
    }
}
