/*
 * Sets up the status bar on Lollipop and later by combining window flags with the decor view's
 * system UI flags. compat paints a solid colour and undoes the translucent and fullscreen modes,
 * compatCollapsingToolbarLayout makes the bar transparent and lets content draw beneath it, and
 * compatToFullScreen hides the bar. Dark icons are requested only on Marshmallow and later, and
 * only when the colour is exactly white.
 */
package oct.mama.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour for the app's screens.
 */
public class StatusBarCompat {

    public static final int COLOR_DEFAULT_WHITE = Color.WHITE;

    /**
     * The app's pink, also used when a festival theme gives no colour.
     */
    public static final int COLOR_DEFAULT_PINK = 0xFFFF6B8E;

    public static void compat(Activity activity) {
        compat(activity, COLOR_DEFAULT_PINK);
    }

    /**
     * Colours the status bar; on a white bar the icons turn dark where the platform allows.
     */
    public static void compat(Activity activity, int color) {
        // Window.setStatusBarColor exists only from Lollipop, so on older versions nothing is
        // changed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent and fullscreen flags have to be cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set, otherwise the status bar colour is not
        // drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Other visibility flags are kept and only the two fullscreen ones are removed, so a
        // screen that was made fullscreen earlier shows the bar again.
        int flags = decor.getSystemUiVisibility() & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This is an exact int comparison, so a near-white such as 0xFFFEFEFE keeps light
            // icons.
            if (color == COLOR_DEFAULT_WHITE) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Lets a collapsing toolbar draw under a transparent status bar; the colour is for the icons.
     * A screen with an action bar keeps its content below the bar.
     */
    public static void compatCollapsingToolbarLayout(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        // With a visible action bar the flags become 0, which also clears anything set earlier;
        // without one, the content is laid out from the top of the screen, beneath the bar.
        int flags = bar != null && bar.isShowing() ? 0 : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && color == COLOR_DEFAULT_WHITE) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first content child stops fitting system windows, so it is not padded down by the
        // height of the bar.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(false);
        }
    }

    /**
     * Hides the status bar.
     */
    public static void compatToFullScreen(Activity activity) {
        Window window = activity.getWindow();
        // Both the window flag and the view flag are set, and unlike the other methods there is no
        // version check.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the platform's own dimension by name; getIdentifier returns 0 when it is missing,
        // and the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
