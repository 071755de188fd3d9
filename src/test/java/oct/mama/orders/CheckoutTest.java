/*
 * Checks out the cart on ShoppingCart and follows the app either to the payment screen or, when a
 * coupon covers everything, straight to the order detail. It then compares the stored order with
 * what was entered and shown. Each test seeds addresses, products, cart rows or coupons through
 * Shopper and opens the cart with openCart(). It records the shown total before settling, and
 * after the click reads the created order from the server's orders rows.
 * assertShownTotalIsTheOrders ties the two together, so a total the screen works out differently
 * from the server fails the test.
 */
package oct.mama.orders;

import static oct.mama.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CheckOutOrderSuccess;
import oct.mama.activity.MyDeliverAddress;
import oct.mama.activity.OrderDetail;
import oct.mama.activity.ShoppingCart;
import standin.Db;

/** Checking out the cart with an address, a note, a real-name ID and a coupon. */
@RunWith(AppTestRunner.class)
public class CheckoutTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    private static ShoppingCart openCart() {
        ShoppingCart cart = Robolectric.buildActivity(ShoppingCart.class).setup().get();
        ListView list = (ListView) cart.findViewById(R.id.shopping_cart_goods_list);
        // Waits only for some rows to be adapted; these tests read totals and fields, never row
        // views.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return cart;
    }

    private static String shownTotal(ShoppingCart cart) {
        return ((TextView) cart.findViewById(R.id.overall_total_quantity)).getText().toString();
    }

    /** The total the settlement screen showed before the checkout is the created order's. */
    private static void assertShownTotalIsTheOrders(ShoppingCart cart, String shown, JsonObject order) {
        // Locale.US keeps the decimal point a dot whatever the default locale is; for example 69.0
        // becomes 69.00 followed by the currency symbol.
        assertEquals(String.format(Locale.US, "%.2f", order.get("total_amount").getAsDouble()) + cart.getString(R.string.rmb_symbol), shown);
    }

    /**
     * Fills the real-name fields that cross-border goods need before the cart will settle.
     */
    private static void fillInTheId(ShoppingCart cart) {
        ((EditText) cart.findViewById(R.id.shopping_cart_identify_name)).setText("Li Ming");
        ((EditText) cart.findViewById(R.id.shopping_cart_identify_number)).setText("11010519491231002x");
        ((EditText) cart.findViewById(R.id.shopping_cart_identify_email)).setText("li@example.com");
    }

    @Test
    public void checksOutToThePaymentScreen() {
        int user = Shopper.signIn();
        int other = Shopper.add("addresses", user, "contact_name", "Bo", "contact_mobile", "13900000002",
                "province", "Jiangsu", "city", "Suzhou", "district", "Gusu", "description", "9 Hill Street");
        int lotion = Shopper.product("Lotion", 59, 10, "default");
        int row = Shopper.add("cart", user, "product_id", lotion, "count", 1);
        ShoppingCart cart = openCart();

        cart.findViewById(R.id.catch_deliver_baseinfo_title).performClick();
        // The picker's intent carries requestCode 150 as an extra, which the test checks before
        // building MyDeliverAddress from it.
        Intent pick = shadowOf(cart).getNextStartedActivityForResult().intent;
        assertEquals(150, pick.getIntExtra("requestCode", 0));
        MyDeliverAddress addresses = Robolectric.buildActivity(MyDeliverAddress.class, pick).setup().get();
        ListView addressList = (ListView) addresses.findViewById(R.id.my_address_list);
        // Waits for two or more addresses; position 1, the second row, is the one the test expects
        // to be Bo's, and the picker's result intent is then handed back to the cart.
        idleUntil(() -> addressList.getAdapter() != null && addressList.getAdapter().getCount() >= 2);
        addressList.performItemClick(null, 1, 1);
        shadowOf(cart).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("Bo", ((TextView) cart.findViewById(R.id.name_for_delivery)).getText().toString());

        ((EditText) cart.findViewById(R.id.settle_order_message)).setText("Leave at the door");
        // Records the total as shown at settlement, before the click, to compare it with the
        // stored order afterwards.
        String shown = shownTotal(cart);
        cart.findViewById(R.id.settle_order).performClick();
        Intent pay = Shopper.next(cart, CheckOutOrderSuccess.class);

        JsonArray orders = Shopper.db().findAll("orders", "user_id", user);
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals(Db.s(order, "order_number"), pay.getStringExtra(CheckOutOrderSuccess.ORDER_NUMBER));
        assertEquals("pending", Db.s(order, "payment_status"));
        // receive_address holds the id of the picked address row.
        assertEquals(other, Db.i(order, "receive_address"));
        assertEquals("Leave at the door", Db.s(order, "message"));
        // 59 of goods and 10 of delivery under 99
        assertEquals(69.0, order.get("total_amount").getAsDouble(), 0.001);
        assertShownTotalIsTheOrders(cart, shown, order);
        // The payment screen also gets the total as a float extra.
        assertEquals(69.0f, pay.getFloatExtra(CheckOutOrderSuccess.TOTAL_AMOUNT, 0), 0.001);
        // Checkout removes the ordered cart row and takes one from the stock of 10.
        assertNull(Shopper.row("cart", row));
        assertEquals(9, Db.i(Shopper.row("products", lotion), "stock"));
    }

    @Test
    public void crossBorderNeedsTheIdAndAFullCouponPaysAtOnce() {
        int user = Shopper.signIn();
        Shopper.add("cart", user, "product_id", Shopper.product("Formula", 500, 10, "kuajing"), "count", 1);
        ShoppingCart cart = openCart();
        assertTrue(cart.findViewById(R.id.shopping_cart_identify).isShown());
        cart.findViewById(R.id.settle_order).performClick();
        // Without the ID fields the click only shows a toast, and no order is created.
        assertEquals(cart.getString(R.string.toast_certification_info_cannot_be_null), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Shopper.db().findAll("orders", "user_id", user).size());

        fillInTheId(cart);
        String shown = shownTotal(cart);
        cart.findViewById(R.id.settle_order).performClick();
        Intent pay = Shopper.next(cart, CheckOutOrderSuccess.class);
        assertEquals("kuajing", pay.getStringExtra(CheckOutOrderSuccess.BUSINESS_TYPE));
        JsonObject order = Shopper.db().findAll("orders", "user_id", user).get(0).getAsJsonObject();
        // The lowercase final letter typed into the ID number is stored uppercase.
        assertEquals("11010519491231002X", Db.s(order, "idcard_number"));
        // free delivery from 99; tax 11.9% of 500 is over the 50 waived
        assertEquals(59.5, order.get("tax_fee").getAsDouble(), 0.001);
        // 500 of goods + 59.5 of tax = 559.5, with delivery free from 99.
        assertEquals(559.5, order.get("total_amount").getAsDouble(), 0.001);
        assertShownTotalIsTheOrders(cart, shown, order);

        // A coupon worth the whole order: the order is paid at once and its detail opens.
        Shopper.add("cart", user, "product_id", Shopper.product("Pram", 120, 5, "default"), "count", 1);
        int coupon = Shopper.add("user_coupons", user, "coupon_name", "Gift", "amount", 150, "scope_type", "Common",
                "status", "unuse", "valid_end_time", 4102444800L);
        cart = openCart();
        cart.findViewById(R.id.shopping_cart_coupon_container).performClick();
        Intent choose = shadowOf(cart).getNextStartedActivityForResult().intent;
        // Instead of going through the chooser screen, the test answers the coupon request itself,
        // putting the coupon row's JSON under selected_coupon.
        Intent chosen = new Intent().putExtra("selected_coupon", AppTestSupport.server().db.find("user_coupons", "id", coupon).toString());
        shadowOf(cart).receiveResult(choose, Activity.RESULT_OK, chosen);
        shown = shownTotal(cart);
        cart.findViewById(R.id.settle_order).performClick();
        // the coupon is worth more than the goods: the user confirms
        idleUntil(() -> Shopper.click(R.id.confirm_right_button));
        Intent detail = Shopper.next(cart, OrderDetail.class);
        JsonObject paid = Shopper.row("orders", detail.getIntExtra("order_id", 0));
        // The 150 coupon covers the 120 pram, so the order is stored as paid and the coupon as
        // used.
        assertEquals("success", Db.s(paid, "payment_status"));
        assertEquals("used", Db.s(Shopper.row("user_coupons", coupon), "status"));
        // 120 of goods is over 99: no delivery on top of the coupon's whole amount
        assertShownTotalIsTheOrders(cart, shown, paid);
    }

    @Test
    public void crossBorderTaxWithinTheFreeAmountIsWaived() {
        int user = Shopper.signIn();
        Shopper.add("cart", user, "product_id", Shopper.product("Formula", 78, 10, "kuajing"), "count", 1);
        ShoppingCart cart = openCart();
        fillInTheId(cart);
        String shown = shownTotal(cart);
        cart.findViewById(R.id.settle_order).performClick();
        Shopper.next(cart, CheckOutOrderSuccess.class);
        JsonObject order = Shopper.db().findAll("orders", "user_id", user).get(0).getAsJsonObject();
        // tax 11.9% of 78 is within the 50 waived; 10 of delivery under 99
        assertEquals(88.0, order.get("total_amount").getAsDouble(), 0.001);
        assertShownTotalIsTheOrders(cart, shown, order);
    }
}
