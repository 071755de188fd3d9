/*
 * Tests paying a pending order later, from its detail or from an order row, through the payment
 * choice dialog. Wallet outcomes are set up before the click: a result status queued on PayTask,
 * or a package with WeChat's name installed. A success needs both the app's callback and the
 * payment service's notice to the server before the detail shows the order as paid. A cancelled
 * WeChat payment comes back through WXPayEntryActivity and leaves the order pending. The third
 * test drives MyOrderAdapter alone in a bare Activity, from a hand-written JSON row.
 */
package oct.mama.orders;

import static oct.mama.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import com.alipay.sdk.app.PayTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.MyOrder;
import oct.mama.adapter.MyOrderAdapter;
import oct.mama.connect.JsonParserFactory;
import oct.mama.model.OrderPageItemModel;
import oct.mama.activity.OrderDetail;
import oct.mama.wxapi.WXPayEntryActivity;
import standin.Db;

/** Paying an unpaid order later from its detail or the order list (ChoosePaymentDialog). */
@RunWith(AppTestRunner.class)
public class PayLaterTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    @Test
    public void paysFromTheOrderDetail() {
        int order = Shopper.order(Shopper.signIn(), 69, "default", "pending", "pending");
        OrderDetail detail = Shopper.detail(order);
        assertEquals(detail.getString(R.string.waiting_for_pay), Shopper.status(detail));
        detail.findViewById(R.id.btn_start_pay).performClick();
        // Queues the result the next Alipay call returns; the success toast asserted below follows
        // from this status.
        PayTask.setNextResultStatus("9000");
        assertTrue(Shopper.click(R.id.ali_pay));
        // The payment service tells the server before the app hears from the Alipay app; then the detail reloads.
        Shopper.awaitServer(() -> Shopper.row("orders", order).has("pay_requested"));
        Shopper.payNotice(order);
        idleUntil(() -> Shopper.status(detail).equals(detail.getString(R.string.waiting_for_sent)));
        assertEquals(detail.getString(R.string.pay_result_success), ShadowToast.getTextOfLatestToast());
        assertEquals("success", Db.s(Shopper.row("orders", order), "payment_status"));
    }

    @Test
    public void aCancelledPaymentFromTheListLeavesTheOrderUnpaid() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Adds a package with WeChat's name to the shadow package manager before the WeChat choice
        // is clicked.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        int order = Shopper.order(Shopper.signIn(), 69, "default", "pending", "pending");
        MyOrder list = Robolectric.buildActivity(MyOrder.class, new Intent().putExtra(MyOrder.TYPE, MyOrder.UNPAID)).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.pay).performClick();
        assertTrue(Shopper.click(R.id.wechat_pay));
        // WeChat returns "cancelled" to the app's callback screen
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Starting WXPayEntryActivity with that intent delivers the cancelled result to the list
        // screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        idleUntil(() -> list.getString(R.string.payment_cancelled_by_user).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pending", Db.s(Shopper.row("orders", order), "payment_status"));
    }

    @Test
    public void theOldOrderListAdapterPaysAndCloses() {
        int order = Shopper.order(Shopper.signIn(), 69, "default", "pending", "pending");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rows = new RecyclerView(host);
        rows.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(rows);
        MyOrderAdapter adapter = new MyOrderAdapter(host);
        rows.setAdapter(adapter);
        // One row in the JSON shape OrderPageItemModel is parsed from, pending in both payment and
        // express status.
        String row = "[{\"id\":" + order + ",\"order_id\":" + order + ",\"order_number\":\"T" + order
                + "\",\"order_payment_status\":\"pending\",\"order_express_status\":\"pending\","
                + "\"business_type\":\"default\",\"name\":\"Blanket\",\"count\":1,\"total_amount\":69}]";
        // A TypeToken is needed because Gson cannot read a generic List's element type from a
        // class literal.
        adapter.addAll(JsonParserFactory.getGson().<List<OrderPageItemModel>>fromJson(row,
                new TypeToken<List<OrderPageItemModel>>() { }.getType()));
        idleUntil(() -> rows.getChildCount() == 1);

        rows.getChildAt(0).findViewById(R.id.pay).performClick();
        assertTrue(Shopper.click(R.id.ali_pay));
        // No result status is queued in this test, and the toast reports the payment as cancelled
        // by the user.
        idleUntil(() -> host.getString(R.string.payment_cancelled_by_user).equals(ShadowToast.getTextOfLatestToast()));
        rows.getChildAt(0).findViewById(R.id.close_order).performClick();
        assertTrue(Shopper.click(R.id.confirm_right_button));
        // A confirmed close removes the row from the adapter and marks the stored order closed.
        idleUntil(() -> adapter.getItemCount() == 0);
        assertEquals("close", Db.s(Shopper.row("orders", order), "payment_status"));
    }
}
