/*
 * Checks that WeChat and QQ payment results come back through the app's callback screens. Setup
 * installs packages with both wallets' names and keeps the application for reading started
 * intents. The helper waits for and takes the intent a wallet starts on return; the tests then
 * build the matching callback activity from it. While the payment screen is alive, the result goes
 * on to the order detail. Once that screen has been destroyed, the callback shows the result
 * itself and opens the order list.
 */
package oct.mama.orders;

import static oct.mama.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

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
import oct.mama.activity.MyOrder;
import oct.mama.activity.OrderDetail;
import oct.mama.activity.QQPayCallbackActivity;
import oct.mama.wxapi.WXPayEntryActivity;
import standin.Db;

/** WeChat and QQ hand the payment result back to the app's callback screens. */
@RunWith(AppTestRunner.class)
public class PayResultTest {

    /**
     * Started intents are read from the application's shadow, since the wallet's return is not
     * started from the payment screen.
     */
    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // Both wallet packages are installed before each test, so both choices see them as
        // present.
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /** What the wallet app starts in this app when it returns. */
    private Intent returned() {
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void weChatAndQqResultsReachThePaymentScreen() {
        int user = Shopper.signIn();
        int order = Shopper.order(user, 69, "default", "pending", "pending");
        CheckOutOrderSuccess screen = PaymentTest.open(order);
        screen.findViewById(R.id.wechat_pay_layout).performClick();
        // Queues the WeChat error code; with 0 the flow below ends in the pay-success toast.
        WXAPIFactory.setNextPayErrCode(0);
        screen.findViewById(R.id.next_paymentprocess_button).performClick();
        Intent fromWeChat = returned();
        assertEquals(WXPayEntryActivity.class.getName(), fromWeChat.getComponent().getClassName());
        // The WeChat entry screen passes the result on and finishes right away.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get().isFinishing());
        Shopper.next(screen, OrderDetail.class);
        assertEquals(screen.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        // The server records which wallet was asked for, here wxpay, under pay_requested.
        assertEquals("wxpay", Db.s(Shopper.row("orders", order), "pay_requested"));

        CheckOutOrderSuccess again = PaymentTest.open(Shopper.order(user, 30, "default", "pending", "pending"));
        again.findViewById(R.id.qq_pay_layout).performClick();
        OpenApiFactory.setNextPayRetCode(0);
        again.findViewById(R.id.next_paymentprocess_button).performClick();
        Intent fromQq = returned();
        // The QQ return is matched by resolving the intent through the package manager instead of
        // reading a component name.
        assertEquals(QQPayCallbackActivity.class.getName(),
                app.getPackageManager().resolveActivity(fromQq, 0).activityInfo.name);
        Robolectric.buildActivity(QQPayCallbackActivity.class, fromQq).setup();
        Shopper.next(again, OrderDetail.class);
    }

    @Test
    public void aResultAfterThePaymentScreenClosedIsShownByTheCallback() {
        int user = Shopper.signIn();
        ActivityController<CheckOutOrderSuccess> payment = PaymentTest.payment(Shopper.order(user, 69, "default", "pending", "pending"));
        payment.get().findViewById(R.id.wechat_pay_layout).performClick();
        WXAPIFactory.setNextPayErrCode(0);
        payment.get().findViewById(R.id.next_paymentprocess_button).performClick();
        Intent fromWeChat = returned();
        // The payment screen is destroyed before the callback starts, so nothing is left to take
        // the result.
        payment.pause().stop().destroy();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get();
        assertEquals(app.getString(R.string.pay_state_success), ShadowToast.getTextOfLatestToast());
        // With no payment screen left, the callback shows the pay-state toast itself and then
        // opens MyOrder.
        assertEquals(MyOrder.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }
}
