/*
 * Adds a user with cart, order and coupon rows to the server, signs in, and watches the badges on
 * the main screen's tabs as the app re-reads its counts. The seen times are stored with
 * SharedPreferencesUtils under PERSONAL_HOST_* keys. Setting one of them to now makes the matching
 * part drop out of the number, or makes the dot go away. The framework clock is set to the real
 * time first, so that the seen times count as today.
 */
package oct.mama.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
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
import oct.mama.activity.MyCoupon;
import oct.mama.utils.SharedPreferencesUtils;
import oct.mama.view.BadgeNumberView;
import oct.mama.widget.MessageRadioButton;
import standin.Db;

/** The 'me' tab shows the signed-in user's counts from Profile/badgeCount, 'mall' a dot for groupons on sale. */
@RunWith(AppTestRunner.class)
public class BadgesTest {

    @After
    public void cleanUp() {
        AppTestSupport.signOut();
    }

    /** Adds a row to the server of this test class (each class runs in a process of its own). */
    JsonObject add(String table, String json) {
        // JsonParser accepts the single-quoted JSON used below; insert returns the stored row,
        // from which callers read the new id.
        return AppTestSupport.server().db.insert(table, JsonParser.parseString(json).getAsJsonObject());
    }

    @Test
    public void meCountsWhatTheServerHoldsAndMallShowsGroupons() {
        // The id the server gave the new user, used to tie the rows below to that user.
        int id = Db.i(add("users", "{'mobile':'13900000401','password':'badge401','name':'Bea','mm_id':'bea401',"
                + "'user_level':1,'group_id':0,'status':'Active'}"), "id");
        add("cart", "{'user_id':" + id + ",'product_id':1,'count':1}");
        add("cart", "{'user_id':" + id + ",'product_id':2,'count':3}");
        add("orders", "{'user_id':" + id + ",'payment_status':'pending','deliver_status':'pending'}");
        add("user_coupons", "{'user_id':" + id + ",'status':'unuse'}");
        add("user_coupons", "{'user_id':" + id + ",'status':'used'}");
        add("user_coupons", "{'user_id':" + id + ",'status':'pending','valid_end_time':4102444800}");
        AppTestSupport.signIn("13900000401", "badge401");
        // the framework's clock (DateUtils.isToday) on the real date that the app's views are stamped with
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BadgeNumberView number = (BadgeNumberView) main.findViewById(R.id.myNumber);
        // 2 cart items + 1 unpaid order + 1 unused and 1 pending coupon
        AppTestSupport.idleUntil(() -> "5".equals(number.getText().toString()));
        assertEquals(View.VISIBLE, number.getVisibility());
        // The mall dot comes up on the same screen, with no rows added for it.
        assertTrue(((MessageRadioButton) main.findViewById(R.id.mall)).isHasNewMessage());

        // the cart seen today leaves the number until it grows
        SharedPreferencesUtils.setPreferenceLong("PERSONAL_HOST_CART_TIME", System.currentTimeMillis());
        // 5 minus the 2 cart rows leaves 3; the cart counts rows, not their item counts.
        AppTestSupport.idleUntil(() -> "3".equals(number.getText().toString()));
        // my coupons open on the pending ones, and seen today they leave the number too
        MyCoupon coupons = Robolectric.buildActivity(MyCoupon.class).setup().get();
        // The coupon screen opens on the pending tab.
        assertEquals(MyCoupon.COUPON_TYPE_PENDING, ((TabLayout) coupons.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        // 3 minus the unused and pending coupons leaves 1, the unpaid order.
        AppTestSupport.idleUntil(() -> "1".equals(number.getText().toString()));

        AppTestSupport.signOut();
        // After sign-out the number is hidden altogether.
        AppTestSupport.idleUntil(() -> number.getVisibility() == View.GONE);
    }

    @Test
    public void meShowsADotForAnOrderToReviewUntilTheOrdersAreSeen() {
        int id = Db.i(add("users", "{'mobile':'13900000402','password':'badge402','name':'Bo','mm_id':'bo402',"
                + "'user_level':1,'group_id':0,'status':'Active'}"), "id");
        add("orders", "{'user_id':" + id + ",'payment_status':'success','deliver_status':'delivered','items':[{'product_id':1}]}");
        AppTestSupport.signIn("13900000402", "badge402");
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        SharedPreferencesUtils.setPreferenceLong("PERSONAL_HOST_VIP_TIME", System.currentTimeMillis());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MessageRadioButton me = (MessageRadioButton) main.findViewById(R.id.me);
        // Waits for the paid, delivered order to raise the dot on the me tab.
        AppTestSupport.idleUntil(me::isHasNewMessage);
        // Marking the orders as seen clears the dot, with nothing changed on the server.
        SharedPreferencesUtils.setPreferenceLong("PERSONAL_HOST_ORDER_TIME", System.currentTimeMillis());
        AppTestSupport.idleUntil(() -> !me.isHasNewMessage());
    }
}
