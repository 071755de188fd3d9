/*
 * Drives the buy-now screen, BuyGoodsNow, for a single item and checks what the server stores
 * afterwards. Each test signs in and seeds rows through Shopper, opens the screen with open() and
 * waits for its one row with rows(). It then either settles and follows the app to the payment
 * screen, or checks that buying is refused.
 */
package oct.mama.orders;

import static oct.mama.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import oct.mama.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.BuyGoodsNow;
import oct.mama.activity.CheckOutOrderSuccess;
import standin.Db;

/** Buying one item at once, as the product page's "buy now" starts it. */
@RunWith(AppTestRunner.class)
public class BuyNowTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /**
     * The intent carries the buy_now flag, the item's id and whether it is a product or a groupon;
     * setup() takes the activity through its start-up lifecycle before it is returned.
     */
    private static BuyGoodsNow open(String type, int id) {
        Intent intent = new Intent().putExtra("buy_now", true).putExtra("id", id).putExtra("type", type);
        return Robolectric.buildActivity(BuyGoodsNow.class, intent).setup().get();
    }

    private static ListView rows(BuyGoodsNow screen) {
        ListView list = (ListView) screen.findViewById(R.id.shopping_cart_goods_list);
        // Waits until the adapter is set and exactly one row is laid out, because a buy-now order
        // holds one item and getChildAt(0) needs a drawn view.
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
        return list;
    }

    @Test
    @Config(qualifiers = AppTestSupport.PHONE)
    public void buysTwoOfAProduct() {
        int user = Shopper.signIn();
        int pram = Shopper.product("Pram", 45, 10, "default");
        BuyGoodsNow screen = open("product", pram);
        // Raises the count from 1 to 2, so 2 × 45 = 90 of goods plus 10 of delivery gives the
        // 100.00 shown.
        rows(screen).getChildAt(0).findViewById(R.id.number_add).performClick();
        AppTestSupport.assertReachable(screen.findViewById(R.id.settle_order));
        assertEquals("100.00" + screen.getString(R.string.rmb_symbol),
                ((TextView) screen.findViewById(R.id.overall_total_quantity)).getText().toString());
        screen.findViewById(R.id.settle_order).performClick();

        Intent pay = Shopper.next(screen, CheckOutOrderSuccess.class);
        assertTrue(screen.isFinishing());
        JsonObject order = Shopper.db().findAll("orders", "user_id", user).get(0).getAsJsonObject();
        assertEquals(pay.getStringExtra(CheckOutOrderSuccess.ORDER_NUMBER), Db.s(order, "order_number"));
        assertEquals(2, Db.i(order.getAsJsonArray("items").get(0).getAsJsonObject(), "product_amonut"));
        // 90 of goods and 10 of delivery under 99
        assertEquals(100.0, order.get("total_amount").getAsDouble(), 0.001);
        // The product was seeded with a stock of 10, so buying two leaves 8.
        assertEquals(8, Db.i(Shopper.row("products", pram), "stock"));
    }

    @Test
    public void aGrouponBeforeItsStartOrAnUnknownItemCannotBeBought() {
        Shopper.signIn();
        int pram = Shopper.product("Pram", 45, 10, "default");
        int groupon = Shopper.add("groupons", 0, "product_id", pram, "price", 39, "title", "Pram week",
                "min_order_count", 2, "groupon_start_time", 4102444800L);
        BuyGoodsNow screen = open("groupon", groupon);
        View row = rows(screen).getChildAt(0);
        // The quantity starts at the groupon's min_order_count of 2 rather than 1.
        assertEquals("2", ((TextView) row.findViewById(R.id.number_of_product)).getText().toString());
        assertEquals(screen.getString(R.string.util_disable_groupon_not_start),
                ((TextView) row.findViewById(R.id.inventory_waring)).getText().toString());
        // While the not-started warning shows, the settle button stays disabled.
        assertFalse(screen.findViewById(R.id.settle_order).isEnabled());

        // An id with no product behind it makes the screen toast and finish on its own, so the
        // test waits for isFinishing instead of looking for a row.
        BuyGoodsNow unknown = open("product", 999999);
        idleUntil(unknown::isFinishing);
        assertEquals("This item cannot be bought now", ShadowToast.getTextOfLatestToast());
    }
}
