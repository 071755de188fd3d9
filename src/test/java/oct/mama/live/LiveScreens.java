/*
 * Brings a test to a live trial screen the way a user reaches it. openLive first sets up
 * MainActivity and waits until the server sees the socket open under SocketClient.token. It then
 * fakes the task list so the trial screen counts as the top activity, and finally builds
 * EvaluateDetailActivity for the id. The MainActivity controller is kept in a static field so
 * exitApp can destroy it later; a second openLive replaces the kept controller.
 */
package oct.mama.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.EvaluateDetailActivity;
import oct.mama.activity.MainActivity;
import oct.mama.connect.socket.SocketClient;
import oct.mama.fragment.EvaluatingFragment;
import oct.mama.utils.ImMessageUtils;

/** Opens live trials as the app does, after the app's start. */
final class LiveScreens {

    private LiveScreens() {
    }

    /**
     * Set only between openLive and exitApp; while it is null, exitApp does nothing.
     */
    private static ActivityController<MainActivity> main;

    /** The app exits: its socket closes. */
    static void exitApp() {
        if (main != null) {
            main.destroy();
            // Cleared so that a repeated exitApp does not destroy the same controller twice.
            main = null;
        }
    }

    static EvaluateDetailActivity openLive(int evaluateId) {
        // the app started: its socket is open and signed
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.idleUntil(() -> AppTestSupport.server().socket.isOpen(SocketClient.token));
        // the app is in the foreground with the live on top
        Application app = RuntimeEnvironment.getApplication();
        // The ActivityManager shadow reports a single running task whose top is
        // EvaluateDetailActivity, so app code that asks which screen is on top sees the live
        // screen.
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(app, EvaluateDetailActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        ActivityController<EvaluateDetailActivity> c = Robolectric.buildActivity(EvaluateDetailActivity.class,
                EvaluateDetailActivity.getIntent(RuntimeEnvironment.getApplication(), evaluateId)).setup();
        EvaluateDetailActivity screen = c.get();
        // setup returns before the detail fragment is attached; waiting until the container holds
        // a fragment means callers get a screen whose content is already in place.
        AppTestSupport.idleUntil(() -> screen.getSupportFragmentManager().findFragmentById(R.id.activity_evaluate_detail_container) != null);
        return screen;
    }



    /**
     * Depth-first search that returns true as soon as this view or any descendant TextView
     * contains the text as a substring; visibility is not checked.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
