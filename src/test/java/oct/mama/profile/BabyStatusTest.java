/*
 * Tests the baby status screen for the signed-in user 1201. The stored user row is kept and read
 * after each save. Opening the screen waits until the loaded status checks one of the four
 * choices. The growing choice reveals gender and birthday, and the birthday is set through the
 * date picker. A future birthday is turned down without saving. A past one is saved as epoch
 * seconds together with an exp reward. Saving again as other gives the plain success message, with
 * no exp.
 */
package oct.mama.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Checkable;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.MessageFormat;
import java.util.Calendar;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.SetMyStatus;
import standin.Db;

/** Set the baby status and birthday. */
@RunWith(AppTestRunner.class)
public class BabyStatusTest {

    /**
     * The user row held by the test server; the asserts below read the server's later writes
     * through it.
     */
    private JsonObject hazel;

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn("13800001201", "hazel2024");
        hazel = AppTestSupport.server().db.find("users", "id", 1201);
    }

    /**
     * The status loads asynchronously, so the screen counts as ready once any of the four choices
     * is checked.
     */
    private static SetMyStatus open() {
        SetMyStatus screen = Robolectric.buildActivity(SetMyStatus.class).setup().get();
        AppTestSupport.idleUntil(() -> checked(screen, R.id.prepare) || checked(screen, R.id.waiting)
                || checked(screen, R.id.growing) || checked(screen, R.id.other));
        return screen;
    }

    private static boolean checked(SetMyStatus screen, int id) {
        return ((Checkable) screen.findViewById(id)).isChecked();
    }

    /**
     * Month is zero-based as in Calendar, so 4 means May.
     */
    private static void pickBirthday(SetMyStatus screen, int year, int month, int day) {
        screen.findViewById(R.id.growing_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the dialog's callback a short idle to update the date label before the next step.
        AppTestSupport.idleFor(50);
    }

    @Test
    public void savesABirthdayOnlyWhenItHasPassed() {
        SetMyStatus screen = open();
        assertTrue(checked(screen, R.id.waiting));
        assertEquals(View.GONE, screen.findViewById(R.id.babyData).getVisibility());
        screen.findViewById(R.id.growing).performClick();
        assertTrue(checked(screen, R.id.growing));
        assertFalse(checked(screen, R.id.waiting));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.babyData).getVisibility());
        ((Spinner) screen.findViewById(R.id.genderSpinner)).setSelection(0);
        AppTestSupport.idleFor(50);

        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        // A date next year is rejected with a toast, and the stored baby_birth keeps its earlier
        // -2.
        pickBirthday(screen, nextYear.get(Calendar.YEAR), 0, 10);
        screen.findViewById(R.id.save).performClick();
        AppTestSupport.idleUntil(() -> "Please choose a birthday before today".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        assertEquals(-2, Db.i(hazel, "baby_birth"));

        // Month 4 is shown as 05, so the label reads 2024-05-20.
        pickBirthday(screen, 2024, 4, 20);
        assertEquals("2024-05-20", ((android.widget.TextView) screen.findViewById(R.id.growing_date)).getText().toString());
        screen.findViewById(R.id.save).performClick();
        AppTestSupport.idleUntil(screen::isFinishing);
        assertEquals(MessageFormat.format(screen.getString(R.string.msg_save_baby_info_success_with_exp), 10),
                ShadowToast.getTextOfLatestToast());
        assertEquals("male", Db.s(hazel, "baby_gender"));
        Calendar saved = Calendar.getInstance();
        // baby_birth is stored in seconds, so it is scaled to milliseconds before it is read as a
        // date.
        saved.setTimeInMillis(hazel.get("baby_birth").getAsLong() * 1000L);
        assertEquals(2024, saved.get(Calendar.YEAR));
        assertEquals(4, saved.get(Calendar.MONTH));
        assertEquals(20, saved.get(Calendar.DAY_OF_MONTH));

        // Read back, and saved again as "other": no more exp the second time.
        SetMyStatus again = open();
        assertTrue(checked(again, R.id.growing));
        again.findViewById(R.id.other).performClick();
        again.findViewById(R.id.save).performClick();
        AppTestSupport.idleUntil(again::isFinishing);
        assertEquals(again.getString(R.string.msg_save_baby_info_success), ShadowToast.getTextOfLatestToast());
        assertEquals(-3, Db.i(hazel, "baby_birth"));
    }
}
