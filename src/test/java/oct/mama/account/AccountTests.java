/*
 * Helpers the account tests share: reading the newest code the server stored for a mobile, and
 * setting text in a screen's field.
 */
package oct.mama.account;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import oct.mama.AppTestSupport;
import standin.Db;

/** What the account tests share: the SMS gateway's last code and typing into a field. */
final class AccountTests {

    private AccountTests() {
    }

    /** The last code the server sent to the mobile, as the SMS gateway delivers it. */
    static String sentCode(String mobile) {
        JsonArray sent = AppTestSupport.server().db.findAll("codes", "mobile", mobile);
        // Takes the last record found for the mobile, and returns null when no code was stored for
        // it.
        return sent.size() == 0 ? null : Db.s(sent.get(sent.size() - 1).getAsJsonObject(), "code");
    }

    static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
