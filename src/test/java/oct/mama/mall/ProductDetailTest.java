/*
 * Checks the product and groupon detail screens: mmlm links routed to the web detail, the native
 * GoodDetails screen with its prices, buy bar and comment preview, and the full comment list. It
 * also holds helpers that the package's other tests use. next reads the intent a screen started,
 * fetch loads a URL the way the WebView would, and text and detail read a TextView or open a
 * loaded GoodDetails. Tests sign in only where a flow needs a user.
 */
package oct.mama.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import oct.mama.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.BuyGoodsNow;
import oct.mama.activity.CommonEditor;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.GoodDetails;
import oct.mama.activity.SignIn;
import oct.mama.activity.UserComment;
import oct.mama.globalVar.MMContext;
import oct.mama.jsInterface.CommonJsInterface;
import oct.mama.jsInterfaceFactory.CommonJsInterfaceFactory;
import oct.mama.utils.ConnectUtils;

/** Product and groupon detail pages, the native detail, its buy bar and the comments. */
@RunWith(AppTestRunner.class)
public class ProductDetailTest {

    @Before
    public void setUp() {
        // Called only for its effect, before any screen is built.
        AppTestSupport.server();
    }

    @After
    public void tearDown() {
        // Signing out keeps each test's user from leaking into the next, since several tests here
        // expect to start signed out.
        AppTestSupport.signOut();
    }

    /**
     * Pulls started intents off the activity's queue until one targets the given class, and
     * returns null if none does. Robolectric removes each intent it hands out, so skipped intents
     * are lost and a second call finds only later starts.
     */
    static Intent next(Activity from, Class<?> screen) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Implicit intents have no component; they are skipped rather than failing the
            // comparison.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    /** GET as the WebView would (it sends a space as %20). */
    static String fetch(String url) throws Exception {
        // Spaces are encoded so java.net.URL sends the same request the WebView does.
        // Try-with-resources closes the stream even if reading fails.
        try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens GoodDetails with one int extra under key, a product or groupon id, and returns once
     * the title is filled, meaning the detail has loaded.
     */
    static GoodDetails detail(String key, int id) {
        GoodDetails activity = Robolectric.buildActivity(GoodDetails.class, new Intent().putExtra(key, id)).setup().get();
        AppTestSupport.idleUntil(() -> text(activity, R.id.goods_title).length() > 0);
        return activity;
    }

    @Test
    public void linkOpensTheWebDetailWhoseBuyButtonBuysNow() throws Exception {
        AppTestSupport.signIn("13800000001", "mama123");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // type=1 is routed as a groupon, so the URL asked for is the groupon detail with
        // groupon_id=1.
        ConnectUtils.handleMmlmUri(host, "mmlm://product_detail?type=1&id=1");
        Intent open = next(host, CommonWebView.class);
        assertTrue(open.getStringExtra("url").endsWith("m=Groupon&c=Index&a=detail&groupon_id=1"));
        CommonWebView page = Robolectric.buildActivity(CommonWebView.class, open).setup().get();
        WebView web = (WebView) page.findViewById(R.id.common_web_view);
        // The page the WebView last loaded is fetched from the server directly, since the shadow
        // WebView renders nothing itself.
        String html = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(html, html.contains("Glass Baby Bottle group buy") && html.contains("Signed in as Lily"));
        // the page's "buy" link asks the app to buy the groupon now
        assertTrue(html, html.contains("href=\"mmlm://cart?type=groupon&id=1\""));
        // The bridge registered on the WebView is called as the page's link would call it, without
        // running any script.
        CommonJsInterface bridge = (CommonJsInterface) shadowOf(web).getJavascriptInterface(CommonJsInterfaceFactory.COMMON_WINDOW_OBJECT);
        bridge.openView("mmlm://cart?type=groupon&id=1", "", "");
        Intent buy = next(page, BuyGoodsNow.class);
        assertEquals("groupon", buy.getStringExtra("type"));
        assertEquals(1, buy.getIntExtra("id", 0));
        // a product page by its number
        ConnectUtils.handleMmlmUri(host, "mmlm://product_detail?type=2&id=P003");
        assertTrue(fetch(next(host, CommonWebView.class).getStringExtra("url")).contains("Rattle Toy"));
    }

    @Test
    public void nativeDetailShowsPricesAndCommentPreview() {
        GoodDetails product = detail(GoodDetails.PRODUCT_ID, 1);
        assertEquals("Glass Baby Bottle 160ml", text(product, R.id.goods_title));
        assertEquals("¥59.00", text(product, R.id.sales_price));
        // Three comments in all but two in the preview list, so the preview does not list every
        // comment.
        assertEquals("(3)", text(product, R.id.comment_count));
        assertEquals(2, ((ListView) product.findViewById(R.id.comment_list_view)).getAdapter().getCount());
        // Only a groupon has a time limit, so the remaining time is hidden for a plain product.
        assertFalse(product.findViewById(R.id.remain_time).isShown());
        product.findViewById(R.id.read_more_comment).performClick();
        Intent comments = next(product, UserComment.class);
        assertEquals(1, comments.getIntExtra("entity_id", 0));

        GoodDetails groupon = detail(GoodDetails.GROUPON_ID, 1);
        assertEquals("Glass Baby Bottle 160ml", text(groupon, R.id.goods_title));
        // The same good at 45.00 as a groupon instead of 59.00 as a product: the groupon price is
        // shown.
        assertEquals("¥45.00", text(groupon, R.id.sales_price));
        assertEquals(View.VISIBLE, groupon.findViewById(R.id.groupon_countdown_area).getVisibility());
        assertEquals("Buy as a group", text(groupon, R.id.buy_now));
    }

    @Test
    @Config(qualifiers = AppTestSupport.PHONE)
    public void buyBarAddsToCartOrBuysNow() {
        // Built while signed out, so the buy bar must ask for sign-in.
        GoodDetails signedOut = detail(GoodDetails.PRODUCT_ID, 2);
        AppTestSupport.assertReachable(signedOut.findViewById(R.id.join_cart));
        AppTestSupport.assertReachable(signedOut.findViewById(R.id.buy_now));
        signedOut.findViewById(R.id.join_cart).performClick();
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());
        // The toast comes with a SignIn start; next skips any other intent on the way.
        assertNotNull(next(signedOut, SignIn.class));

        AppTestSupport.signIn("13800000002", "mama456");
        GoodDetails activity = detail(GoodDetails.PRODUCT_ID, 2);
        activity.findViewById(R.id.join_cart).performClick();
        AppTestSupport.idleUntil(() -> "Added to the cart".equals(ShadowToast.getTextOfLatestToast()));
        // The row is looked up by user 2, the user just signed in, so it proves the add was made
        // for that account.
        JsonObject row = AppTestSupport.server().db.find("cart", "user_id", 2);
        assertEquals(2, row.get("product_id").getAsInt());
        assertEquals(1, row.get("count").getAsInt());
        // The app's cart count goes up along with the server row.
        assertEquals(1, MMContext.context().getCartNum());
        activity.findViewById(R.id.buy_now).performClick();
        Intent buy = next(activity, BuyGoodsNow.class);
        assertEquals("product", buy.getStringExtra("type"));
        assertEquals(2, buy.getIntExtra("id", 0));

        // a sold-out product cannot be bought
        GoodDetails soldOut = detail(GoodDetails.PRODUCT_ID, 4);
        // A sold-out product shows the disabled buy stub in place of the usable one.
        assertEquals(View.GONE, soldOut.findViewById(R.id.activity_goods_details_aviable_stub).getVisibility());
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.activity_goods_details_disabled_stub).getVisibility());
    }

    @Test
    public void commentsListRootsWithTheirReplies() {
        UserComment activity = Robolectric.buildActivity(UserComment.class, new Intent()
                .putExtra("entity_id", 1).putExtra("entity_type", "products")).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // Two root comments; the reply sits under its root instead of being listed on its own.
        AppTestSupport.idleUntil(() -> list.getAdapter().getCount() == 2);
        // The title counts all three comments, roots and reply alike.
        assertEquals("Comments (3)", activity.getTitle().toString());
        String newest = ProductListTest.textsOf(list.getAdapter().getView(0, null, list));
        assertTrue(newest, newest.startsWith("Lily|") && newest.contains("My baby likes the soft nipple."));
        View older = list.getAdapter().getView(1, null, list);
        // Rose's comment comes second, so rows run newest first.
        assertTrue(ProductListTest.textsOf(older).contains("Rose||"));
        ListView replies = (ListView) older.findViewById(R.id.list_item_comment_reference_list_view);
        assertTrue(ProductListTest.textsOf(replies.getAdapter().getView(0, null, replies)).contains("Agreed, it is easy to clean."));
        // writing needs a signed-in user; a row tap replies to that comment
        shadowOf(activity).clickMenuItem(1);
        assertNotNull(next(activity, SignIn.class));
        AppTestSupport.signIn("13800000001", "mama123");
        // Row 1 is Rose's comment, id 501. Its id and author go to the reply editor along with the
        // product's entity id.
        list.performItemClick(older, 1, 1);
        Intent reply = next(activity, CommonEditor.class);
        assertEquals(501, reply.getIntExtra("to_comment", 0));
        assertEquals("Rose", reply.getStringExtra("to_comment_username"));
        assertEquals(1, reply.getIntExtra("entity_id", 0));
    }
}
