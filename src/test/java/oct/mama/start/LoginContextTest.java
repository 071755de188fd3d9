/*
 * Runs the sign-in flow against the test server. It seeds a user with two orders, opens the main
 * screen on the me tab while signed out, then signs in through the SignIn activity. After login it
 * waits until the badge and the order shortcuts show the seeded orders. It then checks that
 * MMContext holds the user's token and that the "mm_context" preference caches the token with the
 * unpaid count. Finally it signs out and checks that every one of these returns to the signed-out
 * state.
 */
package oct.mama.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;


import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.MainActivity;
import oct.mama.activity.SignIn;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.SharedPreferencesUtils;
import oct.mama.view.BadgeNumberView;
import standin.Db;

/** A sign-in and the badge counts that follow reach every MMContext listener and the cached context. */
@RunWith(AppTestRunner.class)
public class LoginContextTest {

    @After
    public void cleanUp() {
        // Signing out here as well means no session is left behind when an assertion fails partway
        // through.
        AppTestSupport.signOut();
    }

    /** Adds a row to the server of this test class (each class runs in a process of its own). */
    JsonObject add(String table, String json) {
        // Gson's JsonParser parses leniently, so the single-quoted JSON in the tests is accepted;
        // the test later reads fields such as "id" and "token" from the returned row.
        return AppTestSupport.server().db.insert(table, JsonParser.parseString(json).getAsJsonObject());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signInAndBadgeCountsUpdateTheListeners() {
        JsonObject user = add("users", "{'mobile':'13900001261','password':'ctx1261','name':'Cora','mm_id':'cora1261',"
                + "'user_level':2,'group_id':0,'status':'Active'}");
        int id = Db.i(user, "id");
        // One order waiting for payment and one paid order being delivered: the first should make
        // the wait-for-pay shortcut read (1), the second the sending shortcut.
        add("orders", "{'user_id':" + id + ",'payment_status':'pending','deliver_status':'pending'}");
        add("orders", "{'user_id':" + id + ",'payment_status':'success','deliver_status':'delivering','items':[]}");
        // Starts signed out, so the badge must begin hidden and only the login below can change
        // it.
        AppTestSupport.signOut();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.me).performClick();
        AppTestSupport.idleFor(300);
        BadgeNumberView number = (BadgeNumberView) main.findViewById(R.id.myNumber);
        // The whole window is the search root for the shortcut texts, wherever the me tab places
        // them in the hierarchy.
        View orders = main.getWindow().getDecorView();
        assertEquals(View.GONE, number.getVisibility());
        // The bare shortcut label: with one unpaid order it becomes label + " (1)", and after
        // sign-out it must go back to the bare label.
        String toPay = main.getString(R.string.order_counter_wait_pay);

        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        ((EditText) signIn.findViewById(R.id.edit_mobile)).setText("13900001261");
        ((EditText) signIn.findViewById(R.id.edit_password)).setText("ctx1261");
        // Login completes asynchronously, so nothing is asserted until the idle wait below.
        signIn.findViewById(R.id.text_sign_in).performClick();

        // login, then badgeCount: the main screen's badge and the me tab's order shortcuts follow
        AppTestSupport.idleUntil(() -> "1".equals(number.getText().toString())
                && text(orders, R.id.sending).endsWith("(1)"));
        assertEquals(toPay + " (1)", text(orders, R.id.wait_for_pay));
        assertEquals(Db.s(user, "token"), MMContext.context().getToken());
        String cached = SharedPreferencesUtils.getPreferenceValue("mm_context");
        // The cached context is checked as text: it must contain the token and the JSON field
        // unpaid_order with value 1, the count of the one pending order.
        assertTrue(cached.contains(Db.s(user, "token")) && cached.contains("\"unpaid_order\":1"));

        // sign-out clears them all
        AppTestSupport.signOut();
        AppTestSupport.idleUntil(() -> number.getVisibility() == View.GONE);
        assertEquals(toPay, text(orders, R.id.wait_for_pay));
        // An empty string means the whole cached context was removed, not just the token.
        assertEquals("", SharedPreferencesUtils.getPreferenceValue("mm_context"));
    }
}
