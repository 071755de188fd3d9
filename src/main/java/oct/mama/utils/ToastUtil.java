/*
 * Keeps a single app-wide toast whose newest text cancels the one still showing. Calls from any
 * thread end up in show on the main looper, so the toast field is only touched on the main thread;
 * a missing application context shows nothing.
 */
package oct.mama.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import oct.mama.globalVar.MyApplication;

/**
 * One toast for the whole app: a new text replaces the one on screen instead of queueing behind it.
 * Callable from any thread.
 */
public class ToastUtil {

    private static ToastUtil instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Toast toast;

    private ToastUtil() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public void showToast(int resId, int duration) {
        Context context = MyApplication.getMyApplicationContext();
        // A null application context drops the message before the resource is looked up.
        if (context != null) {
            showToast(context.getString(resId), duration);
        }
    }

    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showToast(final String text, final int duration) {
        // Empty texts are not shown.
        if (TextUtils.isEmpty(text) || MyApplication.getMyApplicationContext() == null) {
            return;
        }
        // On the main thread the toast shows at once; other threads post it to a later main-loop
        // pass.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text, duration);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text, duration);
                }
            });
        }
    }

    private void show(String text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MyApplication.getMyApplicationContext(), text, duration);
        toast.show();
    }
}
