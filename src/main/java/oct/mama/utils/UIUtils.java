package oct.mama.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.lang.reflect.Field;
import java.util.List;

import oct.mama.globalVar.MyApplication;

/**
 * Screen size conversions, soft input and view measuring helpers.
 */
public class UIUtils {

    /**
     * dp to px with the application's display density, rounded to the nearest pixel.
     */
    public static int dip2px(float dpValue) {
        return dip2px(MyApplication.getMyApplicationContext(), dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds non-negative values to the nearest pixel: 5dp at density 1.5 gives
        // 8px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * InputMethodManager keeps the last focused views of a destroyed activity; the fields that still
     * point into this context are cleared.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Private platform fields, looked up by name. A missing or inaccessible one only skips
        // that field.
        String[] fields = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fields) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // Compared by identity, so views of other live activities stay referenced.
                if (value instanceof View && ((View) value).getContext() == destContext) {
                    field.set(imm, null);
                }
            } catch (Throwable t) {
                // field absent on this platform version
            }
        }
    }

    /**
     * Bottom of the window's visible frame, which moves up while the soft keyboard is shown.
     */
    public static int getDecorViewBottomHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }

    /**
     * Top of the view in screen coordinates.
     */
    public static int getViewHeightInScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Layout params high enough for every row of a three-column grid, measured from its adapter.
     */
    public static LinearLayout.LayoutParams getHeightBasedOnThreeGridViewChildren(GridView gridView) {
        int height = 0;
        ListAdapter adapter = gridView.getAdapter();
        if (adapter != null && adapter.getCount() > 0) {
            // Rounds up to whole rows: 7 items give 3 rows.
            int rows = (adapter.getCount() + 2) / 3;
            // Only the first item is measured, so every row is assumed to share its height.
            View item = adapter.getView(0, null, gridView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Spacing only between rows: 3 rows of 100px with 10px spacing give 320px. No items
            // give height 0.
            height = item.getMeasuredHeight() * rows + gridView.getVerticalSpacing() * (rows - 1);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * True when the activity on top of the app's task is the given class.
     */
    public static boolean isContextRunningForeGround(Context context, String className) {
        if (context == null || className == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        // Only the top activity of the first running task is compared, by its full class name.
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        return className.equals(tasks.get(0).topActivity.getClassName());
    }
}
