/*
 * Drives the daily check-in screen and checks its calendar, counters and server rows. Each test
 * opens the screen through open(), which waits for the month label before any assertion. marked()
 * reads the calendar grid's adapter to tell whether a given day is drawn as checked in. Two
 * screens are opened before checking in, so one can check in and the other can show how an
 * already-loaded screen behaves afterwards.
 */
package oct.mama.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.MessageFormat;
import java.time.LocalDate;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CheckInActivity;

/** Check in for the day and look through the month log. */
@RunWith(AppTestRunner.class)
public class CheckInTest {

    /**
     * Every test starts from the server fixture and the same signed-in account, so check-in counts
     * begin from the seeded rows.
     */
    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn("13800001202", "ivy2024");
    }

    /**
     * setup() runs the activity through create, start and resume; the non-empty month label is
     * taken as the sign that the first load has reached the screen.
     */
    private static CheckInActivity open() {
        CheckInActivity screen = Robolectric.buildActivity(CheckInActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> text(screen, R.id.check_in_month).length() > 0);
        return screen;
    }

    /**
     * Throws ClassCastException if the id is not a TextView; the text is copied to a String so it
     * can be compared with equals.
     */
    private static String text(CheckInActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether the calendar marks the day as checked in. */
    private static boolean marked(CheckInActivity screen, int day) {
        // Items are matched by equals against the day as a string, so only cells whose item is
        // exactly that string match, and the first match wins; a fresh row view is built with a
        // null convertView and its selected state is read.
        GridView grid = (GridView) screen.findViewById(R.id.check_in_calendar);
        Adapter days = grid.getAdapter();
        for (int i = 0; i < days.getCount(); i++) {
            if (String.valueOf(day).equals(days.getItem(i))) {
                return days.getView(i, null, grid).isSelected();
            }
        }
        // A day missing from the grid fails the test instead of reading as unmarked.
        throw new AssertionError("no day " + day);
    }

    @Test
    public void checksInOnceADay() {
        // Today's date is read once and used for both the month label and the cell to inspect.
        LocalDate today = LocalDate.now();
        CheckInActivity screen = open();
        // This second screen loads while today is still open, and is used later to show a refused
        // second check-in.
        CheckInActivity other = open();
        Button button = (Button) screen.findViewById(R.id.check_in_button);
        assertTrue(button.isEnabled());
        // Ivy checked in yesterday and has a make-up card.
        assertEquals(MessageFormat.format(screen.getString(R.string.screens1_check_in_days), 1), text(screen, R.id.check_in_days));
        // The label is year, dash, month number with no zero padding, so month 3 must show as "3",
        // not "03".
        assertEquals(today.getYear() + "-" + today.getMonthValue(), text(screen, R.id.check_in_month));
        AppTestSupport.idleUntil(() -> screen.findViewById(R.id.check_in_privilege).getVisibility() == View.VISIBLE);
        // Before the tap, today's cell must not be selected.
        assertFalse(marked(screen, today.getDayOfMonth()));

        button.performClick();
        // The button text is polled because the check-in answer arrives asynchronously.
        AppTestSupport.idleUntil(() -> text(screen, R.id.check_in_button).equals(screen.getString(R.string.screens1_checked_in)));
        assertEquals(MessageFormat.format(screen.getString(R.string.screens1_check_in_done), 5), ShadowToast.getTextOfLatestToast());
        assertEquals(MessageFormat.format(screen.getString(R.string.screens1_check_in_days), 2), text(screen, R.id.check_in_days));
        assertFalse(button.isEnabled());
        assertTrue(marked(screen, today.getDayOfMonth()));
        // The new check-in must have added a server row for this user, not only changed the
        // screen.
        assertEquals(3, AppTestSupport.server().db.findAll("checkins", "user_id", 1202).size());

        // A screen opened before the check-in is refused a second one.
        other.findViewById(R.id.check_in_button).performClick();
        // The refusal comes back as a server message shown in a toast, so the test waits for that
        // exact text.
        AppTestSupport.idleUntil(() -> "You have checked in today".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The stale screen keeps its button enabled after the refusal; a screen opened fresh at
        // this point loads the checked-in state and disables it.
        assertTrue(other.findViewById(R.id.check_in_button).isEnabled());
        assertFalse(open().findViewById(R.id.check_in_button).isEnabled());

        // The month before holds the check-in of its 15th.
        LocalDate before = today.minusMonths(1);
        // Going back one month reloads the calendar, and the label change is the signal that the
        // new month's marks are in place.
        screen.findViewById(R.id.check_in_prev_month).performClick();
        AppTestSupport.idleUntil(() -> text(screen, R.id.check_in_month).equals(before.getYear() + "-" + before.getMonthValue()));
        assertTrue(marked(screen, 15));
        assertFalse(marked(screen, 14));
    }
}
