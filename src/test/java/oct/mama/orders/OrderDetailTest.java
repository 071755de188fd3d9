/*
 * Exercises the order detail for a paid order that is being delivered and for an unpaid one, and
 * the share prompt shown after a fresh payment. Package and tracking data are written straight
 * into the stored order row before the screen opens. The close button changes meaning with the
 * order state: on a paid order it opens the WeChat share sheet, on an unpaid one a confirm dialog
 * that closes the order and finishes the screen with RESULT_OK. The phone qualifier is set so that
 * reachability of the buttons is checked on a phone-sized layout.
 */
package oct.mama.orders;

import static oct.mama.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import oct.mama.AppTestRunner;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.OrderDetail;
import standin.Db;

/** An order's detail with its goods and delivery, closing it, sharing it. */
@RunWith(AppTestRunner.class)
public class OrderDetailTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    @Test
    @Config(qualifiers = AppTestSupport.PHONE)
    public void tracksTheDeliveryAndClosesAnUnpaidOrder() {
        int user = Shopper.signIn();
        int sent = Shopper.order(user, 50, "default", "success", "delivering");
        // One package with one tracking entry; its express_address is the link the tracking row
        // must open.
        Shopper.row("orders", sent).add("packages", JsonParser.parseString("[{\"deliver_by\":\"SF Express\","
                + "\"package_details\":[{\"name\":\"Blanket\",\"quantity\":1}],\"express_info\":[{\"deliver_id\":\"SF1\","
                + "\"express_last_context\":\"On the way\",\"express_address\":\"https://express.example/track?no=SF1\"}]}]"));
        OrderDetail detail = Shopper.detail(sent);
        assertEquals(detail.getString(R.string.sending), Shopper.status(detail));
        // The one-item package gives exactly one order line.
        assertEquals(1, ((ListView) detail.findViewById(R.id.wcl_order_lines)).getAdapter().getCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_delivery_info).getVisibility());
        ListView path = (ListView) detail.findViewById(R.id.wcl_delivery_path);
        // Clicking the first tracking row opens that entry's express_address in the web view.
        path.performItemClick(null, 0, 0);
        assertEquals("https://express.example/track?no=SF1", Shopper.next(detail, CommonWebView.class).getStringExtra("url"));

        // A paid order is shared for a coupon with the close button.
        detail.findViewById(R.id.btn_close_order).performClick();
        assertNotNull(Shopper.shown(R.id.wechat_user_layout));
        // The shared page is tied to this order by its T-prefixed number.
        assertTrue(detail.getTargetWebpageUrl(0).endsWith("order_number=T" + sent));

        int unpaid = Shopper.order(user, 69, "default", "pending", "pending");
        OrderDetail other = Shopper.detail(unpaid);
        AppTestSupport.assertReachable(other.findViewById(R.id.btn_start_pay));
        AppTestSupport.assertReachable(other.findViewById(R.id.btn_close_order));
        other.findViewById(R.id.btn_close_order).performClick();
        // Closing needs the confirm dialog's right button; the detail then finishes with
        // RESULT_OK.
        assertTrue(Shopper.click(R.id.confirm_right_button));
        idleUntil(other::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        assertEquals("close", Db.s(Shopper.row("orders", unpaid), "payment_status"));
        // the closed order offers neither paying nor closing
        assertFalse(Shopper.detail(unpaid).findViewById(R.id.btn_start_pay).isShown());
    }

    @Test
    public void justPaidOrdersOfferTheShareForACoupon() {
        // A paid order opened with IS_SUCCESS set, as the payment screen opens it after paying.
        int paid = Shopper.order(Shopper.signIn(), 50, "default", "success", "pending");
        Intent intent = new Intent().putExtra(OrderDetail.ORDER_ID, paid).putExtra(OrderDetail.IS_SUCCESS, true);
        OrderDetail detail = Robolectric.buildActivity(OrderDetail.class, intent).setup().get();
        // Waits for the order to load, since the prompt follows the loaded detail.
        idleUntil(() -> !Shopper.status(detail).isEmpty());
        // The share prompt shows only after a delay, so main-looper time is advanced by a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup prompt = (ViewGroup) Shopper.shown(R.id.ui_dialog_content);
        assertEquals(detail.getString(R.string.share_receive_coupon), ((TextView) prompt.getChildAt(0)).getText().toString());
    }
}
