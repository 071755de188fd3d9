/*
 * Fills and submits the ID verification form and checks its field errors, its save and what it
 * hands back to its caller. fill() types the three fields and submits through the title bar item.
 * error() reads the message each TextInputLayout shows. open() starts the screen from a given
 * intent and waits until the saved card's number, or an empty string for a user with no card, is
 * in the number field. Each test signs in its own user, so the screen loads either a saved card or
 * a blank form.
 */
package oct.mama.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.IdAuthentication;
import oct.mama.activity.PhotoSelectedActivity;
import standin.Db;

/** Verify the identity with the name, ID card number, email and photos of both sides. */
@RunWith(AppTestRunner.class)
public class IdAuthenticationTest {

    /**
     * Only the server fixture is set up here; each test signs in the user whose card state it
     * needs.
     */
    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /**
     * Every call submits as well as fills, so each call is one full validation pass over the
     * current values.
     */
    private static void fill(IdAuthentication screen, String name, String number, String email) {
        ((EditText) screen.findViewById(R.id.activity_authentication_Name)).setText(name);
        ((EditText) screen.findViewById(R.id.activity_authentication_ID_Number)).setText(number);
        ((EditText) screen.findViewById(R.id.activity_authentication_EMAIL)).setText(email);
        // clickMenuItem passes a menu item with this id to the activity's item handler.
        shadowOf(screen).clickMenuItem(1); // "publish", the title bar's right text
    }

    /**
     * Returns null when the layout shows no error, so assertNull can confirm that an earlier error
     * was cleared.
     */
    private static String error(IdAuthentication screen, int layout) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * The intent is passed to buildActivity so its extras reach the screen. With an empty
     * loadedNumber the condition may already hold before any load finishes.
     */
    private static IdAuthentication open(Intent intent, String loadedNumber) {
        IdAuthentication screen = Robolectric.buildActivity(IdAuthentication.class, intent).setup().get();
        EditText number = (EditText) screen.findViewById(R.id.activity_authentication_ID_Number);
        AppTestSupport.idleUntil(() -> number.getText().toString().equals(loadedNumber));
        return screen;
    }

    @Test
    public void savedCardIsEditedAndHandedToTheCheckout() {
        AppTestSupport.signIn("13800001202", "ivy2024");
        // With this extra the screen finishes with a result carrying the card bundle, which the
        // later lines read back.
        Intent fromCart = new Intent(RuntimeEnvironment.getApplication(), IdAuthentication.class).putExtra("requestCode", 2000);
        IdAuthentication screen = open(fromCart, "110101199003074477");
        assertEquals("Ivy Chen", ((EditText) screen.findViewById(R.id.activity_authentication_Name)).getText().toString());
        fill(screen, "Ivy Chen", "110101199003074477", "ivy.chen@mail.example");
        // Saving is asynchronous; the screen finishing is the signal that the server accepted it.
        AppTestSupport.idleUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        JsonObject card = AppTestSupport.server().db.find("id_cards", "user_id", 1202);
        assertEquals("ivy.chen@mail.example", Db.s(card, "email"));
        // The returned bundle carries the new email together with the photo ids of the saved card,
        // which are unchanged because no photo was retaken.
        Bundle returned = shadowOf(screen).getResultIntent().getBundleExtra("idCard");
        assertEquals("ivy.chen@mail.example", returned.getString("email"));
        assertEquals("idcard_ivy_front", returned.getString("frontUuid"));
        assertEquals("idcard_ivy_back", returned.getString("backUuid"));

        // A removed photo has to be taken again before the card can be saved.
        IdAuthentication again = open(new Intent(RuntimeEnvironment.getApplication(), IdAuthentication.class), "110101199003074477");
        // The delete button is looked up inside the back-photo container, so only the back photo
        // is removed.
        again.findViewById(R.id.activity_authentication_back).findViewById(R.id.authentication_delete).performClick();
        // The missing-photo toast is checked at once, with no wait, so this check runs before any
        // request is sent.
        fill(again, "Ivy Chen", "110101199003074477", "ivy.chen@mail.example");
        assertEquals(again.getString(R.string.authentication_photo) + again.getString(R.string.authentication_null),
                ShadowToast.getTextOfLatestToast());
        // Tapping the empty back slot starts the photo picker for a result, with the type extra
        // the back slot sends.
        again.findViewById(R.id.activity_authentication_back).findViewById(R.id.authentication_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(again).getNextStartedActivityForResult();
        assertEquals(PhotoSelectedActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(2, pick.intent.getIntExtra("type", 0));
    }

    @Test
    public void emptyFormChecksEachField() {
        // This user has no saved card, so open() waits for an empty number field.
        AppTestSupport.signIn("13800001201", "hazel2024");
        IdAuthentication screen = open(new Intent(RuntimeEnvironment.getApplication(), IdAuthentication.class), "");
        fill(screen, "", "", "");
        assertEquals(screen.getString(R.string.input_name_click_text), error(screen, R.id.activity_authentication_name_layout));
        // A three-word name is refused with the format error rather than the empty-name error.
        fill(screen, "Hazel Margaret Li", "", "");
        assertEquals(screen.getString(R.string.name_format_error), error(screen, R.id.activity_authentication_name_layout));
        // With a valid name the name error clears, and the check moves on to the empty number,
        // whose error joins two strings.
        fill(screen, "Hazel Li", "", "");
        assertNull(error(screen, R.id.activity_authentication_name_layout));
        assertEquals(screen.getString(R.string.authentication_card_number) + screen.getString(R.string.authentication_null),
                error(screen, R.id.activity_authentication_number_layout));
        // This number has the right length but is still refused with the number error.
        fill(screen, "Hazel Li", "110101199003070000", "");
        assertEquals(screen.getString(R.string.authentication_id_number_error), error(screen, R.id.activity_authentication_number_layout));
        // An email with no @ is refused once name and number pass.
        fill(screen, "Hazel Li", "11010519491231002X", "hazel.example");
        assertEquals(screen.getString(R.string.authentication_email_error), error(screen, R.id.activity_authentication_email_layout));
        // With every field valid, the missing photos are reported by toast instead of a field
        // error, and the assertion below confirms that no card row was written.
        fill(screen, "Hazel Li", "11010519491231002X", "hazel@mail.example");
        assertEquals(screen.getString(R.string.authentication_photo) + screen.getString(R.string.authentication_null),
                ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.server().db.find("id_cards", "user_id", 1201));
    }
}
