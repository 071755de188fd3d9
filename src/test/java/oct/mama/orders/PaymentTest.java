/*
 * Covers the payment screen that checkout opens. The helpers build its intent from an order row
 * and hand back either the activity controller or the activity itself. PayResultTest reuses them.
 * A queued success status leads to the order detail with IS_SUCCESS set, but the stored order
 * stays pending until the payment service's notice reaches the server. A cancelled result, or
 * paying an order the server no longer sees as pending, keeps the screen open and leaves the order
 * unchanged.
 */
package oct.mama.orders;

import static oct.mama.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CheckOutOrderSuccess;
import oct.mama.activity.OrderDetail;
import standin.Db;

/** Paying an order on the payment screen that follows checkout. */
@RunWith(AppTestRunner.class)
public class PaymentTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /** The payment screen as checkout starts it. */
    static ActivityController<CheckOutOrderSuccess> payment(int order) {
        Intent intent = CheckOutOrderSuccess.getCheckIntent(RuntimeEnvironment.getApplication(), order,
                Db.s(Shopper.row("orders", order), "order_number"), 69, 59, 10, 0, 0, "default");
        return Robolectric.buildActivity(CheckOutOrderSuccess.class, intent).setup();
    }

    static CheckOutOrderSuccess open(int order) {
        return payment(order).get();
    }

    private static String status(OrderDetail detail) {
        return ((TextView) detail.findViewById(R.id.tv_order_status)).getText().toString();
    }

    @Test
    public void paysWithAlipayAndTheServerRecordsIt() {
        int user = Shopper.signIn();
        int order = Shopper.order(user, 69, "default", "pending", "pending");
        CheckOutOrderSuccess screen = open(order);
        // The 69 total is shown with two decimals followed by the currency string.
        assertEquals("69.00" + screen.getString(R.string.currency_str),
                ((TextView) screen.findViewById(R.id.checkout_order_price)).getText().toString());
        // ordinary goods bought without a coupon: no tax or discount row
        assertFalse(screen.findViewById(R.id.tax_amount).isShown());
        assertFalse(screen.findViewById(R.id.discount_amount).isShown());
        PayTask.setNextResultStatus("9000");
        screen.findViewById(R.id.next_paymentprocess_button).performClick();

        Intent detailIntent = Shopper.next(screen, OrderDetail.class);
        assertEquals(screen.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        // IS_SUCCESS is the flag that makes the detail offer the share-for-coupon prompt.
        assertTrue(detailIntent.getBooleanExtra(OrderDetail.IS_SUCCESS, false));
        assertTrue(screen.isFinishing());
        // The app's word is not a payment: the order is paid once the payment service's notice arrives.
        assertEquals("pending", Db.s(Shopper.row("orders", order), "payment_status"));
        // The notice is answered with code 0; only after this is the order paid.
        assertEquals(0, Db.i(Shopper.payNotice(order), "code"));
        OrderDetail detail = Robolectric.buildActivity(OrderDetail.class, detailIntent).setup().get();
        idleUntil(() -> status(detail).equals(detail.getString(R.string.waiting_for_sent)));
        assertEquals("alipay", Db.s(Shopper.row("orders", order), "payment_method"));
    }

    @Test
    public void aCancelledOrRepeatedPaymentLeavesTheOrder() {
        int user = Shopper.signIn();
        int order = Shopper.order(user, 69, "default", "pending", "pending");
        CheckOutOrderSuccess screen = open(order);
        // Nothing is queued on PayTask here, and the click ends with the user-cancelled toast; the
        // screen stays open.
        screen.findViewById(R.id.next_paymentprocess_button).performClick();
        idleUntil(() -> screen.getString(R.string.user_cancelled).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals("pending", Db.s(Shopper.row("orders", order), "payment_status"));

        // The order is marked paid directly in the stored row, so the next attempt is turned down
        // with the server's message.
        Shopper.row("orders", order).addProperty("payment_status", "success");
        PayTask.setNextResultStatus("9000");
        screen.findViewById(R.id.next_paymentprocess_button).performClick();
        idleUntil(() -> "This order is not waiting for payment".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // PayTask's queued status is static, so it is cleared to keep it from reaching later
        // tests.
        PayTask.setNextResultStatus(null);
    }
}
