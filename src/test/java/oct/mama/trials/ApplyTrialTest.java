/*
 * Checks the trial application screen against the app's test server while user 982 is signed in.
 * Each test opens ApplyEvaluateActivity for trial 924 with the extras the apply view passes, then
 * works the reason field and submit button. It then reads the evaluate_requests table to see what
 * the server stored. Rows a test creates are removed again, so that later tests see the table as
 * seeded.
 */
package oct.mama.trials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.ApplyEvaluateActivity;
import standin.Db;

/** Applying for a trial from its apply view. */
@RunWith(AppTestRunner.class)
public class ApplyTrialTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn("13800000982", "jade982");
    }

    /**
     * Trial 924 is carried in "evaluate_id"; the intro text that appliesWithAReason checks comes
     * from the "content" extra.
     */
    private static ApplyEvaluateActivity open() {
        // the extras the apply view's button puts
        return TrialScreens.start(ApplyEvaluateActivity.class, new Intent().putExtra("evaluate_id", 924)
                .putExtra("title", "Bath toy set").putExtra("content", "Tell us how your baby bathes."));
    }

    private static JsonObject request() {
        // Starts as null, so a trial with no request from user 982 yields null, which
        // needsAReasonAndAppliesOnce relies on.
        JsonObject found = null;
        for (Object o : AppTestSupport.server().db.findAll("evaluate_requests", "evaluate_id", 924)) {
            // The ternary keeps the earlier match when a row's user_id is not 982, so the last
            // matching row of trial 924 wins.
            found = Db.i((JsonObject) o, "user_id") == 982 ? (JsonObject) o : found;
        }
        return found;
    }

    @Test
    public void appliesWithAReason() {
        ApplyEvaluateActivity screen = open();
        assertEquals("Tell us how your baby bathes.", ((TextView) screen.findViewById(R.id.apply_evaluate_intro)).getText().toString());
        ((EditText) screen.findViewById(R.id.apply_evaluate_reason)).setText("Two toddlers who love water");
        screen.findViewById(R.id.apply_evaluate_submit).performClick();
        // The screen finishes only after the server has answered, so the test waits for that
        // before it looks for the stored row.
        AppTestSupport.idleUntil(screen::isFinishing);
        JsonObject sent = request();
        // The row is removed before the asserts run, so a failing assert still leaves the table
        // clean.
        AppTestSupport.server().db.table("evaluate_requests").remove(sent);
        assertEquals(screen.getString(R.string.screens1_apply_done), ShadowToast.getTextOfLatestToast());
        assertEquals("Pending", Db.s(sent, "status"));
        assertEquals("Two toddlers who love water", Db.s(sent, "content"));
    }

    @Test
    public void needsAReasonAndAppliesOnce() {
        ApplyEvaluateActivity screen = open();
        screen.findViewById(R.id.apply_evaluate_submit).performClick();
        assertEquals(screen.getString(R.string.screens1_apply_reason_empty), ShadowToast.getTextOfLatestToast());
        // An empty reason must be refused on the device, before any request reaches the server.
        assertNull(request());

        JsonObject earlier = new JsonObject();
        earlier.addProperty("user_id", 982);
        earlier.addProperty("evaluate_id", 924);
        earlier.addProperty("status", "Pending");
        // A Pending request inserted by hand for the same user and trial turns the next submit
        // into a duplicate.
        AppTestSupport.server().db.insert("evaluate_requests", earlier);
        try {
            ((EditText) screen.findViewById(R.id.apply_evaluate_reason)).setText("Again");
            screen.findViewById(R.id.apply_evaluate_submit).performClick();
            // The button becomes enabled again once the refused request has come back; the screen
            // must stay open.
            AppTestSupport.idleUntil(() -> screen.findViewById(R.id.apply_evaluate_submit).isEnabled());
            assertFalse(screen.isFinishing());
            assertEquals("You have applied for this trial already", ShadowToast.getTextOfLatestToast());
            // Only the hand-inserted row may exist, so the refused submit stored nothing.
            assertTrue(AppTestSupport.server().db.findAll("evaluate_requests", "evaluate_id", 924).size() == 1);
        } finally {
            // The finally block removes the inserted row even when an assert above fails.
            AppTestSupport.server().db.table("evaluate_requests").remove(earlier);
        }
    }
}
