/*
 * Drives an overseas order from its detail screen, through the payment choice, to the web cashier
 * page and back. The test signs in and creates a pending oversea order. It checks that only the
 * global Alipay choice can be clicked, then checks the URL handed to CommonWebView and that the
 * WebView loaded it. The server-side pay notice is sent before the page's JavaScript callback, so
 * the detail's reload already finds the order paid.
 */
package oct.mama.orders;

import static oct.mama.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.OrderDetail;
import oct.mama.jsInterface.CommonJsInterface;
import standin.Db;

/** An overseas order is paid with global Alipay in a web page. */
@RunWith(AppTestRunner.class)
public class GlobalPayTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    @Test
    public void paysAnOverseasOrderInTheGlobalAlipayPage() {
        int order = Shopper.order(Shopper.signIn(), 120, "oversea", "pending", "pending");
        OrderDetail detail = Shopper.detail(order);
        detail.findViewById(R.id.btn_start_pay).performClick();
        // The ordinary Alipay click must fail for an oversea order, while the global choice below
        // succeeds.
        assertFalse(Shopper.click(R.id.ali_pay));
        assertTrue(Shopper.click(R.id.global_ali_pay));

        Intent page = Shopper.next(detail, CommonWebView.class);
        Uri url = Uri.parse(page.getStringExtra("url"));
        assertEquals("/globalpay.html", url.getPath());
        // The order number is the numeric id with a T in front, so order 7 is sent as T7.
        assertEquals("T" + order, url.getQueryParameter("order_number"));
        // The page served for this path still reads unpaid before any notice arrives, which the
        // later status change is measured against.
        assertTrue(new String(AppTestSupport.server().getFile("/globalpay.html")).contains("unpaid"));
        CommonWebView web = Robolectric.buildActivity(CommonWebView.class, page).setup().get();
        WebView view = (WebView) web.findViewById(R.id.common_web_view);
        // A prefix match is used, so the loaded URL may carry more after the one the intent named.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(url.toString()));

        // Once paid, the payment service tells the server and the cashier page tells the app, which reloads the order.
        assertEquals("pending", Db.s(Shopper.row("orders", order), "payment_status"));
        // Order matters: the notice must reach the server before the callback, or the detail would
        // reload a still-pending order.
        Shopper.payNotice(order);
        ((CommonJsInterface) shadowOf(view).getJavascriptInterface(CommonJsInterface.COMMON_WINDOW_OBJECT)).globalAlipayFinished("");
        // The reload runs asynchronously, so the looper is idled until the status text changes.
        idleUntil(() -> Shopper.status(detail).equals(detail.getString(R.string.waiting_for_sent)));
        assertEquals("globalAlipay", Db.s(Shopper.row("orders", order), "payment_method"));
    }
}
