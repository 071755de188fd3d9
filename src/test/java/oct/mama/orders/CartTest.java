/*
 * Drives the cart screen, ShoppingCart, against cart rows seeded per test. It checks the shown
 * total after each quantity change, deletion, coupon choice and stock shortfall, and checks that
 * the stored cart rows match. open() builds the screen and fills the cart and list fields that
 * total() and the assertions read, so it must run before them. Totals are compared as text: the
 * amount with two decimals followed by the currency symbol.
 */
package oct.mama.orders;

import static oct.mama.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import oct.mama.AppTestRunner;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.ChooseCouponActivity;
import oct.mama.activity.MainActivity;
import oct.mama.activity.ShoppingCart;
import standin.Db;

/** The cart screen with the stand-in server's cart, quantities and totals. */
@RunWith(AppTestRunner.class)
public class CartTest {

    /**
     * Set by open(); null until a test calls it.
     */
    private ShoppingCart cart;
    private ListView list;

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    private String total() {
        return ((TextView) cart.findViewById(R.id.overall_total_quantity)).getText().toString();
    }

    private String money(String amount) {
        return amount + cart.getString(R.string.rmb_symbol);
    }

    private void open(int rows) {
        cart = Robolectric.buildActivity(ShoppingCart.class).setup().get();
        list = (ListView) cart.findViewById(R.id.shopping_cart_goods_list);
        // Waits for both the adapter count and the laid-out children to reach the expected number,
        // so getChildAt on a row index never meets a row that has not been drawn.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows && list.getChildCount() == rows);
    }

    @Test
    @Config(qualifiers = AppTestSupport.PHONE)
    public void editsQuantitiesAndRemovesRows() {
        int user = Shopper.signIn();
        int lotion = Shopper.add("cart", user, "product_id", 901, "count", 2);
        int bib = Shopper.add("cart", user, "product_id", 902, "count", 1);
        open(2);
        // Products 901 and 902 already exist on the server: 2 × 59 of lotion plus 25.50 of bib is
        // 143.50, which is over 99, so no delivery is added.
        assertEquals(money("143.50"), total());
        // ordinary goods and no coupons: no ID, tax or coupon asked, and the confirm button is in reach
        assertFalse(cart.findViewById(R.id.shopping_cart_identify_email).isShown());
        assertFalse(cart.findViewById(R.id.overall_tax).isShown());
        assertFalse(cart.findViewById(R.id.shopping_cart_coupon_container).isShown());
        AppTestSupport.assertReachable(cart.findViewById(R.id.settle_order));

        list.getChildAt(0).findViewById(R.id.number_add).performClick();
        // One more lotion adds 59, so 143.50 + 59 = 202.50, and the stored cart row now holds 3.
        idleUntil(() -> total().equals(money("202.50")));
        assertEquals(3, Db.i(Shopper.row("cart", lotion), "count"));

        list.getChildAt(1).findViewById(R.id.product_delete).performClick();
        idleUntil(() -> list.getAdapter().getCount() == 1);
        // With the bib gone, 3 × 59 = 177.00 remains.
        assertEquals(money("177.00"), total());
        assertNull(Shopper.row("cart", bib));

        // the emptied cart leads back to the mall
        list.getChildAt(0).findViewById(R.id.product_delete).performClick();
        View empty = cart.findViewById(R.id.esv_activity_shoppingcart);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        empty.findViewById(R.id.btn_to_shopping).performClick();
        // The mall is reached through MainActivity with select_page 2.
        assertEquals(2, Shopper.next(cart, MainActivity.class).getIntExtra("select_page", 0));
    }

    @Test
    @Config(qualifiers = AppTestSupport.PHONE)
    public void theQuantityWindowKeepsToItsLimits() {
        int user = Shopper.signIn();
        int bib = Shopper.add("cart", user, "product_id", 902, "count", 1);
        open(1);
        // Tapping the count opens a dialog for typing the quantity; ShadowDialog returns the
        // dialog shown most recently.
        list.getChildAt(0).findViewById(R.id.number_of_product).performClick();
        Dialog window = ShadowDialog.getLatestDialog();
        EditText number = (EditText) window.findViewById(R.id.et_number);
        // a row of 1 can't go below 1
        AppTestSupport.tap(window.findViewById(R.id.bt_subtract));
        // Runs pending main-looper work so the subtract tap has been handled before the field is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", number.getText().toString());

        // a typed count of more than six digits is refused, and the server keeps the old count
        number.setText("12345678901");
        window.findViewById(R.id.bt_ensure).performClick();
        assertEquals(cart.getString(R.string.buy_number_exceeding_the_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(1, Db.i(Shopper.row("cart", bib), "count"));
    }

    @Test
    @Config(qualifiers = AppTestSupport.PHONE)
    public void theOldCartFragmentShowsTheCart() {
        int user = Shopper.signIn();
        Shopper.add("cart", user, "product_id", Shopper.product("Lotion", 59, 50, "default"), "count", 2);
        // The fragment version of the cart is hosted in a bare FragmentActivity; commitNow adds it
        // at once, so its views can be looked up straight away.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new oct.mama.fragment.ShoppingCart()).commitNow();
        TextView total = (TextView) host.findViewById(R.id.overall_total_quantity);
        // The total view may not exist until the fragment's layout is in place, hence the null
        // check; 2 × 59 = 118.00.
        idleUntil(() -> total != null && total.getText().toString().startsWith("118.00"));
        AppTestSupport.assertReachable(host.findViewById(R.id.settle_order));
    }

    @Test
    public void couponAndShortStockChangeTheTotals() {
        int user = Shopper.signIn();
        Shopper.add("cart", user, "product_id", Shopper.product("Lotion", 59, 50, "default"), "count", 1);
        int bibs = Shopper.product("Bibs", 20, 5, "default");
        int bibRow = Shopper.add("cart", user, "product_id", bibs, "count", 2);
        Shopper.add("user_coupons", user, "coupon_name", "10 off 50", "amount", 10, "min_order_amount", 50,
                "scope_type", "Common", "status", "unuse", "valid_end_time", 4102444800L);
        open(2);
        // 59 of lotion plus 2 × 20 of bibs is 99, which reaches free delivery, so the total is
        // 99.00.
        assertEquals(money("99.00"), total());

        cart.findViewById(R.id.shopping_cart_coupon_container).performClick();
        // Coupon choice goes through ChooseCouponActivity started for a result; the test builds
        // that screen from the same intent, taps the first coupon and hands its result intent back
        // to the cart.
        Intent choose = shadowOf(cart).getNextStartedActivityForResult().intent;
        ChooseCouponActivity chooser = Robolectric.buildActivity(ChooseCouponActivity.class, choose).setup().get();
        RecyclerView coupons = (RecyclerView) chooser.findViewById(R.id.coupon_recyclerView);
        coupons.getChildAt(0).performClick();
        shadowOf(cart).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("-" + money("10.00"), ((TextView) cart.findViewById(R.id.overall_discount)).getText().toString());
        // The 10 off applies because 99 is over the coupon's minimum of 50: 99 − 10 = 89.00, and
        // delivery stays free.
        assertEquals(money("89.00"), total());

        // Someone else bought bibs meanwhile: the server refuses a third one and the row leaves the totals.
        Shopper.row("products", bibs).addProperty("stock", 2);
        // Once the stock is 2 the third bib is refused and the bibs drop out, so 59 of lotion − 10
        // of coupon + 10 of delivery gives 59.00; the coupon still holds because 59 is over its
        // minimum of 50.
        View bibView = list.getChildAt(1);
        bibView.findViewById(R.id.number_add).performClick();
        // 59 of goods is under 99: 10 of delivery comes on top
        idleUntil(() -> total().equals(money("59.00")));
        assertEquals("Only 2 left in stock", ((TextView) bibView.findViewById(R.id.inventory_waring)).getText().toString());
        assertFalse(((CheckBox) bibView.findViewById(R.id.product_select_box)).isChecked());
        // The refused add leaves the stored count at 2 and unchecks the row, and the unchecked row
        // is what drops out of the total.
        assertEquals(2, Db.i(Shopper.row("cart", bibRow), "count"));
    }
}
