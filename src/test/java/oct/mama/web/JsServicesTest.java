/*
 * Covers the bridge calls that reach outside services: WeChat sharing, three payment paths, push
 * tags, the picture gallery and group member audit. Pages are opened signed out or after
 * AppTestSupport.signIn, and bridges are fetched by window name through WebPages.bridge. Outcomes
 * are read from the last javascript: URL the page loaded, from started intents and toasts, from
 * the push agent's tags, or from rows in the test server's db. Asynchronous steps are awaited with
 * AppTestSupport.idleUntil on a condition instead of a fixed delay.
 */
package oct.mama.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.Gallery;
import oct.mama.activity.QQPayCallbackActivity;
import oct.mama.activity.ShowPreviewPictureWebview;
import oct.mama.globalVar.MMContext;
import oct.mama.jsInterface.CommonJsInterface;
import oct.mama.jsInterface.GalleryJsInterface;
import oct.mama.jsInterface.ManageGroupJsInterface;
import oct.mama.jsInterface.ShareJsInterface;
import oct.mama.jsInterfaceFactory.CommonJsInterfaceFactory;
import oct.mama.model.GalleryItemModel;
import oct.mama.wxapi.WXPayEntryActivity;
import standin.Db;

/** A page shares itself to WeChat, pays an order, sets push tags, opens the gallery and audits members. */
@RunWith(AppTestRunner.class)
public class JsServicesTest {

    /**
     * Product 1's detail page, whose HTML supplies the title, description and image used for the
     * share data.
     */
    private static final String PRODUCT = "/index.php?m=Product&c=Index&a=detail&id=1";

    @Before
    public void setUp() {
        WebPages.signedOutStart();
    }

    @After
    public void tearDown() {
        AppTestSupport.signOut();
    }

    private static CommonJsInterface js(Activity page) {
        return WebPages.bridge(page, CommonJsInterfaceFactory.COMMON_WINDOW_OBJECT);
    }

    /**
     * Returns the first capture group of regex in text, failing the test with the regex as its
     * message when nothing matches.
     */
    private static String first(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex, m.find());
        return m.group(1);
    }

    @Test
    public void shareThePageToWeChat() {
        WebPages.installWeChat();
        AppTestSupport.signIn("13800000001", "mama123");
        CommonWebView page = WebPages.open(WebPages.url(PRODUCT));
        // The loaded URL carries the session parameters; it is kept so the test can fetch the same
        // HTML the page received.
        String signed = WebPages.loaded(page);
        // Once loaded, the app asks the page for its share data; the page answers through MMWebViewAPI.
        WebPages.pageFinished(page);
        // Once the load finishes, the app injects GET_SHARE_JS to ask the page for its share info.
        assertEquals(ShareJsInterface.GET_SHARE_JS, WebPages.loaded(page));
        String html = WebPages.fetch(signed);
        // The test plays the page's part, building shareInfo from the fetched HTML and making the
        // image path absolute with WebPages.url.
        JsonObject info = new JsonObject();
        info.addProperty("title", first("<title>(.*?)</title>", html));
        info.addProperty("content", first("name=\"description\" content=\"(.*?)\"", html));
        info.addProperty("image", WebPages.url(first("<img src=\"(.*?)\"", html)));
        info.addProperty("url", signed);
        JsonObject result = new JsonObject();
        result.add("shareInfo", info);
        ShareJsInterface api = WebPages.bridge(page, ShareJsInterface.SHARE_WINDOW_OBJECT);
        api.bridgeReady(result.toString());
        assertEquals(WebPages.product(1, "name"), page.getShareTitle(0));
        assertEquals(WebPages.product(1, "description"), page.getDescription(0));
        // The share link drops the session's _token, _key and _ts and gains &_from=mmlm, so the
        // shared address carries no session parameters.
        String link = page.getTargetWebpageUrl(0);
        assertTrue(link, link.startsWith(WebPages.url(PRODUCT)) && link.endsWith("&_from=mmlm"));
        assertFalse(link, link.contains("_token") || link.contains("_key") || link.contains("_ts"));
        // A reply that is not JSON is ignored, and the earlier share title stays.
        api.bridgeReady("not json");
        assertEquals(WebPages.product(1, "name"), page.getShareTitle(0));

        // Shared to a friend and to the moments: the page hears "1"; a moments share is reported for exp.
        js(page).shareToWechatSession(link, "", page.getShareTitle(0), page.getDescription(0), "mmShared");
        // Both shares answer "1". Only the timeline share adds a row to user 1's shares table,
        // counted before and after it.
        AppTestSupport.idleUntil(() -> "javascript:mmShared(\"1\")".equals(WebPages.loaded(page)));
        int shares = AppTestSupport.server().db.findAll("shares", "user_id", 1).size();
        js(page).shareToWechatTimeline(link, "", page.getShareTitle(0), page.getDescription(0), "mmMoments");
        AppTestSupport.idleUntil(() -> "javascript:mmMoments(\"1\")".equals(WebPages.loaded(page)));
        assertEquals(shares + 1, AppTestSupport.server().db.findAll("shares", "user_id", 1).size());
    }

    @Test
    public void shareNeedsWeChat() {
        CommonWebView page = WebPages.open(WebPages.url(PRODUCT));
        js(page).shareToWechatSession(WebPages.url(PRODUCT), "", "Bottle", "", "mmShared");
        // Without WeChat installed, the share is refused with a toast and the page's callback is
        // not loaded; the short idle lets posted work run first.
        AppTestSupport.idleFor(100);
        assertEquals(page.getString(R.string.wxapi_not_support), ShadowToast.getTextOfLatestToast());
        assertFalse(WebPages.loaded(page).startsWith("javascript:mmShared"));
    }

    @Test
    public void payAnOrderFromThePage() {
        AppTestSupport.signIn("13800001502", "mama789");
        CommonWebView page = WebPages.open(WebPages.url("/index.php?m=Groupon&c=Index&a=detail&groupon_id=1"));
        // The row object is read once, and later checks rely on it showing the server's updates to
        // pay_requested.
        JsonObject order = AppTestSupport.server().db.find("orders", "order_number", "MM0001501");

        // Alipay: the user cancels; then pays (the stand-in's hook), and the page hears each outcome.
        js(page).sendAlipayRequest("MM0001501", "alipay", "mmPaid");
        // The first Alipay attempt ends as a cancel, yet the server already records the requested
        // channel and leaves the payment pending.
        AppTestSupport.idleUntil(() -> WebPages.loaded(page).contains("pay_cancel"));
        assertEquals("alipay", Db.s(order, "pay_requested"));
        assertEquals("pending", Db.s(order, "payment_status"));
        // Sets the status the next PayTask returns; with it, the same request reports success to
        // the page.
        PayTask.setNextResultStatus("9000");
        js(page).sendAlipayRequest("MM0001501", "alipay", "mmPaid");
        AppTestSupport.idleUntil(() -> WebPages.loaded(page).contains("success"));

        // WeChat Pay answers through WXPayEntryActivity, QQ wallet through its callback screen.
        js(page).sendWechatPayRequest("MM0001501", "mmWechat");
        // The WeChat Pay reply arrives as an intent routed to WXPayEntryActivity; building that
        // activity forwards a cancel to mmWechat.
        Intent wechat = answer(WXPayEntryActivity.class);
        Robolectric.buildActivity(WXPayEntryActivity.class, wechat).setup();
        assertTrue(WebPages.loaded(page), WebPages.loaded(page).startsWith("javascript:mmWechat(") && WebPages.loaded(page).contains("pay_cancel"));
        assertEquals("wxpay", Db.s(order, "pay_requested"));
        js(page).sendQQPayRequest("MM0001501", "mmQQ");
        Intent qq = answer(QQPayCallbackActivity.class);
        Robolectric.buildActivity(QQPayCallbackActivity.class, qq).setup();
        assertTrue(WebPages.loaded(page), WebPages.loaded(page).startsWith("javascript:mmQQ(") && WebPages.loaded(page).contains("pay_cancel"));

        // Overseas orders pay on Alipay's global page, opened in the app.
        js(page).sendAlipayRequest("MM0001501", "global", "mmGlobal");
        // The global channel opens a web view on the order's payment page rather than a PayTask,
        // once the server replies.
        AppTestSupport.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra(CommonWebView.URL).contains("order_number=MM0001501"));
        assertEquals("globalAlipay", Db.s(order, "pay_requested"));

        // An order that is not the user's: the server's message, no callback.
        ShadowToast.reset();
        // For an order outside this user's account, the server's message appears as a toast,
        // mmOther is never loaded, and this order stays pending.
        js(page).sendAlipayRequest("MM0009301", "alipay", "mmOther");
        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(WebPages.loaded(page).contains("mmOther"));
        assertEquals("pending", Db.s(order, "payment_status"));
    }

    /** The screen the payment service answers on, resolved as the system would. */
    private static Intent answer(Class<? extends Activity> screen) {
        // Payment replies start from the application, not the page, so the application's shadow is
        // polled. The intent is then resolved through the package manager to prove the manifest
        // routes it to screen.
        AppTestSupport.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    @Test
    public void pushTagsGalleryAndMemberAudit() {
        AppTestSupport.signIn("13800000001", "mama123");
        CommonWebView page = WebPages.open(WebPages.url("/index.php?m=User&c=Welfare&a=index"));
        // Adding a tag registers it with the push agent and calls back with an empty string; a
        // blank tag calls back "error" instead.
        js(page).addUMessageTag("mums_hangzhou", "mmTag");
        assertTrue(PushAgent.getInstance(page).getTagManager().getTags().contains("mums_hangzhou"));
        assertEquals("javascript:mmTag(\"\")", WebPages.loaded(page));
        js(page).removeUMessageTag("mums_hangzhou", "mmTag");
        assertFalse(PushAgent.getInstance(page).getTagManager().getTags().contains("mums_hangzhou"));
        js(page).addUMessageTag(" ", "mmTag");
        assertEquals("javascript:mmTag(\"error\")", WebPages.loaded(page));

        // A page of pictures opens the gallery at the picture tapped.
        CommonWebView pictures = WebPages.open(ShowPreviewPictureWebview.class, WebPages.url(PRODUCT)).get();
        GalleryJsInterface gallery = WebPages.bridge(pictures, "MMGallery");
        gallery.open("product2", "product1,product2,product3");
        Intent shown = shadowOf(pictures).getNextStartedActivity();
        assertEquals(Gallery.class.getName(), shown.getComponent().getClassName());
        assertEquals(1, shown.getIntExtra(Gallery.INTENT_PARAM_INDEX, -1));
        ArrayList<GalleryItemModel> models = shown.getParcelableArrayListExtra(Gallery.IMAGE_MODELS);
        assertEquals(3, models.size());
        assertTrue(models.get(1).getPictureUrl().contains("product2"));
        // An empty current picture with a blank list starts nothing.
        gallery.open("", " ");
        assertNull(shadowOf(pictures).getNextStartedActivity());

        // The owner approves a join request on the admin page; the page tells the app, whose count drops.
        int pending = JsBridgeTest.pendingRequests();
        js(page).updateBadge();
        AppTestSupport.idleUntil(() -> MMContext.context().getPendingMemberCount() == pending);
        CommonWebView admin = WebPages.open(WebPages.url("/index.php?m=Admin&c=GroupOwner&a=requestlistMobile"));
        String html = WebPages.fetch(WebPages.loaded(admin));
        // The first request id on the owner's list, plus the page's own link parameters from &_ts
        // up to the closing quote, make a valid audit URL.
        String request = first("id=\"request-(\\d+)\"", html);
        String audit = "/index.php?m=Admin&c=GroupOwner&a=audit&request_id=" + request + "&pass=1" + first("(&_ts=[^']*)'", html);
        // The test expects code 0 from the server for a successful audit.
        assertTrue(WebPages.fetch(WebPages.url(audit)).contains("\"code\":0"));
        ManageGroupJsInterface manage = WebPages.bridge(admin, "MMManageGroup");
        // The bridge's audit tells the app a request was handled. The pending count is checked
        // right after, with no idling, so the app lowers it by one locally.
        manage.audit(request);
        assertEquals(pending - 1, MMContext.context().getPendingMemberCount());
        JsonObject joined = AppTestSupport.server().db.find("users", "id",
                Db.i(AppTestSupport.server().db.find("group_requests", "id", request), "user_id"));
        assertEquals(1, Db.i(joined, "group_id"));
        assertFalse(WebPages.fetch(WebPages.loaded(admin)).contains("id=\"request-" + request + "\""));
        // Handled once only, and only by the owner.
        assertTrue(WebPages.fetch(WebPages.url(audit)).contains("\"code\":211000"));
        // A second fetch of the same audit URL must answer 211000, and one whose _key is swapped
        // for 0 must answer 100001.
        assertTrue(WebPages.fetch(WebPages.url(audit.replaceAll("_key=\\w+", "_key=0"))).contains("\"code\":100001"));
    }
}
