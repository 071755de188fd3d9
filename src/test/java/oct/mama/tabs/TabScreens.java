package oct.mama.tabs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import oct.mama.AppTestSupport;
import oct.mama.activity.MainActivity;

/** Starts MainActivity as the launcher screen does and finds what its tabs show. */
final class TabScreens {

    private TabScreens() {
    }

    /**
     * Every launched controller is kept here so closeAll can destroy it. The list is static, so it
     * outlives a single test until closeAll clears it.
     */
    private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    static MainActivity launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static MainActivity launch(Intent intent) {
        // setup() takes the screen through create, start and resume, as a launch does.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Destroys the screens a test started: MMContext is shared by the tests and tells one listener
     * of each class, so a screen left alive would take the next test's login events.
     */
    static void closeAll() {
        for (ActivityController<MainActivity> controller : started) {
            // A screen the test already destroyed itself is not taken through its lifecycle again.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Cleared so the next test does not see this test's controllers.
        started.clear();
    }

    /** Taps a bottom tab (R.id.evaluate, discovery, mall, me) and lets its first load arrive. */
    static void openTab(MainActivity screen, int tab) {
        screen.findViewById(tab).performClick();
        AppTestSupport.idleFor(100);
    }

    /** The shown TextView under root whose text is the given one, or null. */
    static TextView text(View root, String text) {
        return AppTestSupport.text(root, text::equals);
    }

    /** Taps the text as a user does: the click goes to the nearest view around it that takes clicks. */
    static void tap(View root, String text) {
        View view = text(root, text);
        // The text must be shown and some ancestor must take clicks, or the walk fails with an
        // exception.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The row of the list that shows the text. */
    static View row(View list, String text) {
        View view = text(list, text);
        // Stops at the list's direct child. Gives null when the text is not shown.
        while (view != null && view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }
}
