package oct.mama.account;

import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import oct.mama.AppTestSupport;
import standin.Db;

/** What the account tests share: the SMS gateway's last code and typing into a field. */
final class AccountTests {

    private AccountTests() {
    }

    /** The last code the server sent to the mobile, as the SMS gateway delivers it. */
    static String sentCode(String mobile) {
        String code = null;
        // Later rows for the same mobile override earlier ones; the result is null if no code was
        // sent.
        for (JsonElement e : AppTestSupport.server().db.table("codes")) {
            JsonObject row = e.getAsJsonObject();
            if (mobile.equals(Db.s(row, "mobile"))) {
                code = Db.s(row, "code");
            }
        }
        return code;
    }

    /**
     * Sets the text directly, with no key events; the id must name an EditText.
     */
    static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
}
