/*
 * Gives the Robolectric tests one server per process, plus helpers that drive the main looper,
 * find and tap views, and sign in directly against the server. server() starts the server lazily
 * from the seed file, and every helper that needs the server goes through it, so the first call
 * fixes the port for the whole process. signIn puts the server's reply into MMContext and signOut
 * clears it, so tests call one of them in setup to fix the login state before building screens.
 * idleUntil and idleFor poll the main looper because replies come back on other threads and reach
 * the UI only when the looper runs.
 */
package oct.mama;

import static org.robolectric.Shadows.shadowOf;

import android.compat.Compatibility;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import oct.mama.apiResult.SignInResult;
import oct.mama.connect.JsonParserFactory;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import standin.StandInServer;

/** Starts the stand-in server once on the port the manifest names, and waits for replies. */
public final class AppTestSupport {

    /** A 360x640 dp phone, for {@code @Config(qualifiers = PHONE)}. */
    public static final String PHONE = "w360dp-h640dp-xhdpi";

    /**
     * Null until the first server() call, and guarded by the class lock through the synchronized
     * method.
     */
    private static StandInServer server;

    private AppTestSupport() {
    }

    /**
     * Synchronized so two threads calling at once cannot start two servers on the same port; every
     * later call returns the same instance.
     */
    public static synchronized StandInServer server() {
        // one server a test process: surefire runs each test class in a process of its own
        if (server == null) {
            try {
                // The seed path is relative to the working directory. The port comes from the
                // standin.port system property, falling back to DEFAULT_PORT when the property is
                // unset or not an integer.
                server = new StandInServer(new File("stubs/standin/seed.json"))
                        .start(Integer.getInteger("standin.port", StandInServer.DEFAULT_PORT));
            } catch (Exception e) {
                // Wraps the checked failure so callers, including @Before methods, need no throws
                // clause; server stays null, so a later call tries again.
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * SharedPreferences.clear() tells the listeners with a null key only to apps that target
     * Android 11 or later (change 119147584); Robolectric takes that change as on whatever the
     * target, so here it asks the manifest's target (23) as a device does.
     */
    public static void honourTargetSdkOnClear() {
        // Replaces the delegate for the whole process; every change id other than this one still
        // reports enabled.
        Compatibility.setBehaviorChangeDelegate(new Compatibility.BehaviorChangeDelegate() {
            @Override
            public boolean isChangeEnabled(long changeId) {
                // With a target of 23 this returns false for the change, so clear() sends no
                // null-key notice to listeners.
                return changeId != 119147584L || RuntimeEnvironment.getApplication().getApplicationInfo()
                        .targetSdkVersion >= Build.VERSION_CODES.R;
            }
        });
    }

    /** The shown TextView under root (depth first) whose text matches, or null. */
    public static TextView text(View root, Predicate<String> match) {
        // A view that is not VISIBLE hides its whole subtree, so the search drops it here without
        // testing its children.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A parent is tested before its children, so the first match in depth-first pre-order
        // wins.
        if (root instanceof TextView && match.test(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Scrolls the view's scrolling parents as a user would until it shows, then asserts that it
     * lies whole in the window with a height, so a user can see and tap it.
     */
    public static void assertReachable(View view) {
        // Idling first lets pending layout passes run, so the width and height are real before the
        // rectangle is built.
        shadowOf(Looper.getMainLooper()).idle();
        // Passing immediate=true makes scrolling parents jump instead of animating, so the single
        // idle that follows settles the position.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect shown = new Rect();
        // Needs a real id, because getResourceEntryName throws for a view without one.
        String name = view.getResources().getResourceEntryName(view.getId());
        // Fails when the view is hidden, has zero height, is clipped at all vertically, or its
        // bottom lies past the root view; for example, a 48 px button scrolled so that only 30 px
        // show fails because 30 != 48.
        if (!view.isShown() || view.getHeight() == 0 || !view.getGlobalVisibleRect(shown)
                || shown.height() != view.getHeight() || shown.bottom > view.getRootView().getHeight()) {
            throw new AssertionError(name + " can't be reached: height " + view.getHeight() + ", shown " + shown);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void idleUntil(Callable<Boolean> condition) {
        // A ten-second deadline on wall-clock time, with the condition checked about every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                // The condition runs on the test thread right after the looper drains, so it sees
                // what the reply callbacks posted.
                if (condition.call()) {
                    return;
                }
                // The deadline is checked after the condition, so a condition met just at the
                // deadline still passes.
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger tap: a disabled view takes it without a click, as on a device. */
    public static void tap(View view) {
        // Both events share one down time, so the view treats them as one gesture at (1,1), which
        // lies inside any non-empty view.
        long now = SystemClock.uptimeMillis();
        // Sent straight to the view, so no parent can intercept it; a disabled view consumes the
        // events without calling its click listener.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Lets pending replies arrive for a while. */
    public static void idleFor(long millis) {
        // Unlike idleUntil, this always waits the full time and never fails; with millis of zero
        // or less it only idles once, at the end.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A last idle, so that work posted during the final sleep runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as a seeded user through the server's Account/signin, as the SignIn screen does. */
    public static SignInResult signIn(String mobile, String password) {
        // The password is sent as its MD5 through ConnectUtils.getMD5, the same helper the app
        // uses.
        String reply = server().call(params("c", "Account", "a", "signin", "name", mobile,
                "pwd", ConnectUtils.getMD5(password))).toString();
        // Parses with the app's own Gson, so field names and adapters match the app's reply
        // handling.
        SignInResult result = JsonParserFactory.getGson().fromJson(reply, SignInResult.class);
        // Updates the shared login state directly, so no screen is needed; a refusal reply is
        // passed in unchanged too.
        MMContext.updateContext(result);
        return result;
    }

    public static void signOut() {
        MMContext.clearContext();
    }

    /**
     * Reads the arguments as key, value pairs; an odd trailing key is dropped and a repeated key
     * keeps its last value, so ("a","1","a","2","b") gives {a=2}.
     */
    public static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }
}
