package oct.mama.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;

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
import oct.mama.utils.SharedPreferencesUtils;
import oct.mama.view.BadgeNumberView;
import oct.mama.widget.MessageRadioButton;
import standin.Db;

/** J04: the 'me' tab shows the signed-in user's counts from Profile/badgeCount, 'mall' a dot for groupons on sale. */
@RunWith(AppTestRunner.class)
public class BadgesTest {

    @After
    public void cleanUp() {
        AppTestSupport.signOut();
    }

    /** Adds a row to the server of this test class (each class runs in a process of its own). */
    JsonObject add(String table, String json) {
        return AppTestSupport.server().db.insert(table, JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void meCountsWhatTheServerHoldsAndMallShowsGroupons() {
        int id = Db.i(add("users", "{'mobile':'13900000401','password':'badge401','name':'Bea','mm_id':'bea401',"
                + "'user_level':1,'group_id':0,'status':'Active'}"), "id");
        add("cart", "{'user_id':" + id + ",'product_id':1,'count':1}");
        add("cart", "{'user_id':" + id + ",'product_id':2,'count':3}");
        add("orders", "{'user_id':" + id + ",'payment_status':'pending','deliver_status':'pending'}");
        add("user_coupons", "{'user_id':" + id + ",'status':'unuse'}");
        add("user_coupons", "{'user_id':" + id + ",'status':'used'}");
        AppTestSupport.signIn("13900000401", "badge401");
        // the framework's clock (DateUtils.isToday) on the real date that the app's views are stamped with
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BadgeNumberView number = (BadgeNumberView) main.findViewById(R.id.myNumber);
        // 2 cart items + 1 unpaid order + 1 unused coupon
        AppTestSupport.idleUntil(() -> "4".equals(number.getText().toString()));
        assertEquals(View.VISIBLE, number.getVisibility());
        assertTrue(((MessageRadioButton) main.findViewById(R.id.mall)).isHasNewMessage());

        // the cart seen today leaves the number until it grows
        SharedPreferencesUtils.setPreferenceLong("PERSONAL_HOST_CART_TIME", System.currentTimeMillis());
        AppTestSupport.idleUntil(() -> "2".equals(number.getText().toString()));

        AppTestSupport.signOut();
        AppTestSupport.idleUntil(() -> number.getVisibility() == View.GONE);
    }
}
