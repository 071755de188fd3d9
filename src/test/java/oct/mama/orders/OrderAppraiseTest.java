/*
 * Covers the review screen for a delivered order of two products, reached from the order detail or
 * opened directly with an order id. The helpers build the order, wait for the product rows to load
 * and type into them. Submitting goes through the screen's menu. A full review stores one comment
 * per product, grants exp and hands a result back that hides the detail's button. Leaving one text
 * empty blocks the save. An order whose items are all marked commented makes the screen close by
 * itself.
 */
package oct.mama.orders;

import static oct.mama.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.OrderAppraise;
import oct.mama.activity.OrderDetail;
import standin.Db;

/** Reviewing the products of a delivered order. */
@RunWith(AppTestRunner.class)
public class OrderAppraiseTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /** A delivered order of two products, none reviewed yet. */
    private static int deliveredOrder(int user) {
        int order = Shopper.order(user, 80, "default", "success", "delivered");
        JsonObject second = new JsonObject();
        second.addProperty("product_id", Shopper.product("Socks", 30, 5, "default"));
        second.addProperty("name", "Socks");
        second.addProperty("product_amonut", 1);
        Shopper.row("orders", order).getAsJsonArray("items").add(second);
        return order;
    }

    /**
     * The rows are filled asynchronously after the order loads, so this waits for exactly count
     * children before any row is touched.
     */
    private static LinearLayout products(OrderAppraise screen, int count) {
        LinearLayout products = (LinearLayout) screen.findViewById(R.id.linearlayout_content);
        idleUntil(() -> products.getChildCount() == count);
        return products;
    }

    /**
     * Index is the row position, which follows the order of the items array: 0 is the first
     * product and 1 the appended Socks.
     */
    private static void write(LinearLayout products, int index, String text) {
        ((EditText) products.getChildAt(index).findViewById(R.id.one_product_appraise_content)).setText(text);
    }

    @Test
    public void reviewsEveryProductFromTheOrderDetail() {
        int user = Shopper.signIn();
        int order = deliveredOrder(user);
        OrderDetail detail = Shopper.detail(order);
        // On a delivered order, the pay button carries the begin-comment label and leads to the
        // review.
        assertEquals(detail.getString(R.string.begin_comment),
                ((TextView) detail.findViewById(R.id.btn_start_pay)).getText().toString());
        detail.findViewById(R.id.btn_start_pay).performClick();
        // The review is started for a result, which is fed back below so the detail can refresh.
        Intent review = shadowOf(detail).getNextStartedActivityForResult().intent;
        OrderAppraise screen = Robolectric.buildActivity(OrderAppraise.class, review).setup().get();
        LinearLayout products = products(screen, 2);
        write(products, 0, "Soft and warm");
        write(products, 1, "A good fit");
        // Menu item 1 submits every written review at once.
        shadowOf(screen).clickMenuItem(1);
        idleUntil(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The exp message has a {0} placeholder, filled here with 10.
        assertEquals(screen.getString(R.string.added_exp).replace("{0}", "10"), ShadowToast.getTextOfLatestToast());
        JsonArray comments = Shopper.db().findAll("comments", "order_id", order);
        assertEquals(2, comments.size());
        // Comments are stored in product order, so the second row's text is at index 1.
        assertEquals("A good fit", Db.s(comments.get(1).getAsJsonObject(), "content"));
        // Returning RESULT_OK makes the detail reload, after which the now-reviewed order no
        // longer shows the button.
        shadowOf(detail).receiveResult(review, Activity.RESULT_OK, null);
        idleUntil(() -> detail.findViewById(R.id.btn_start_pay).getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void everyProductNeedsATextAndAReviewedOrderHasNothingLeft() {
        int user = Shopper.signIn();
        int order = deliveredOrder(user);
        OrderAppraise screen = Robolectric.buildActivity(OrderAppraise.class,
                new Intent().putExtra(OrderAppraise.PARAM_ORDER_ID, order)).setup().get();
        write(products(screen, 2), 0, "Soft and warm");
        shadowOf(screen).clickMenuItem(1);
        // Only the first row has text, so the save stops at the second, with a 1-based count in
        // the message, and writes no comment at all.
        assertEquals("第2个评论不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Shopper.db().findAll("comments", "order_id", order).size());

        // Flags every item as commented directly in the stored row, as a completed review would
        // leave it.
        for (Object item : Shopper.row("orders", order).getAsJsonArray("items")) {
            ((JsonObject) item).addProperty("commented", 1);
        }
        OrderAppraise done = Robolectric.buildActivity(OrderAppraise.class,
                new Intent().putExtra(OrderAppraise.PARAM_ORDER_ID, order)).setup().get();
        // With nothing left to review, the screen finishes on its own and adds no rows.
        idleUntil(done::isFinishing);
        assertTrue(((LinearLayout) done.findViewById(R.id.linearlayout_content)).getChildCount() == 0);
    }
}
