/*
 * Tests that mmlm links tapped in a CommonWebView page start the native screen the handler names,
 * with the expected extras. The tests go through the page's WebViewClient, as a real tap does.
 * ROUTES lists one link per case, and ViewHandlerFactory's private key map is read by reflection
 * so that every registered key must appear in a route. Other tests cover the sign-in gate for
 * private screens, links a visitor cannot open, and proxy links. Each test starts signed out and
 * signs out again afterwards.
 */
package oct.mama.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.SignIn;
import oct.mama.globalVar.MMContext;
import oct.mama.h5ViewHandler.IViewHandler;
import oct.mama.h5ViewHandler.MyInviteViewHandler;
import oct.mama.h5ViewHandler.MyPostViewHandler;
import oct.mama.h5ViewHandler.UnionFeedHelpHandler;
import oct.mama.h5ViewHandler.UnionFeedMessageCenterHandler;
import oct.mama.h5ViewHandler.UnionFeedMessageHandler;
import oct.mama.h5ViewHandler.UnionFeedMyPostHandler;
import oct.mama.h5ViewHandler.UnionFeedMyReplyHandler;
import oct.mama.h5ViewHandler.ViewHandlerFactory;
import oct.mama.utils.MmlmUri;

/**
 * An app link in a page opens the native screen its handler names, with its extras, for
 * every key ViewHandlerFactory registers; a proxy link opens any page.
 */
@RunWith(AppTestRunner.class)
public class AppLinkTest {

    /** Link, screen in oct.mama.activity, then extras as name=value ("@" stands for the API host). */
    private static final String[][] ROUTES = {
            {"mmlm://home", "MainActivity", "select_page=0"},
            {"mmlm://product", "MainActivity", "select_page=0"},
            {"mmlm://feed", "MainActivity", "select_page=0"},
            {"mmlm://evaluate_list", "MainActivity", "select_page=0"},
            {"mmlm://activity", "MainActivity", "select_page=0"},
            {"mmlm://discovery", "MainActivity", "select_page=1"},
            {"mmlm://mall", "MainActivity", "select_page=2"},
            {"mmlm://user_profile", "MainActivity", "select_page=4"},
            {"mmlm://user_profile?uid=2", "PersonalPageGuestActivity", "uid=2"},
            {"mmlm://signup_first?p=signup", "SendValidationCode", "REQUESTCODE=2"},
            {"mmlm://signup_first", "SignIn"},
            {"mmlm://forget_password_first", "SendValidationCode", "REQUESTCODE=1"},
            {"mmlm://change_password", "ChangePassword"},
            {"mmlm://profile", "SetMyStatus"},
            {"mmlm://edit_name", "SetMyStatus"},
            {"mmlm://baby_info", "SetMyStatus"},
            {"mmlm://personal", "MyData"},
            {"mmlm://edit_mid", "EditMamaIdActivity"},
            {"mmlm://setting", "Setting"},
            {"mmlm://about", "AboutApp"},
            {"mmlm://feedback", "FeedBackActivity"},
            {"mmlm://checkin", "CheckInActivity"},
            {"mmlm://product_detail?id=1", "CommonWebView", "url=@/index.php?m=Product&c=Index&a=detail&id=1"},
            {"mmlm://product_detail?type=1&id=2", "CommonWebView", "url=@/index.php?m=Groupon&c=Index&a=detail&groupon_id=2"},
            {"mmlm://product_detail?type=2&id=P001", "CommonWebView", "url=@/index.php?m=Product&c=Index&a=detail&bn=P001"},
            {"mmlm://product_search?p=bottle", "ShoppingMallProductActivity", "keyword=bottle"},
            {"mmlm://mall_category", "ShoppingMallProductActivity"},
            {"mmlm://guide?p=3", "CommonWebView", "url=@/index.php?m=Product&c=Index&a=index&cat=3"},
            {"mmlm://guide_list", "Parenting"},
            {"mmlm://product_tag?tag=4", "TagRecommendGoodsActivity", "tag_name=4"},
            {"mmlm://tags?id=2", "TagsClassifyActivity", "tag_class_id=2"},
            {"mmlm://feed_tag?tag=sleep", "FeedTagListActivity", "tag_name=sleep"},
            {"mmlm://groupon_list", "GroupOnListActivity"},
            {"mmlm://cart", "ShoppingCart"},
            {"mmlm://cart?type=product&id=3", "BuyGoodsNow", "type=product", "id=3"},
            {"mmlm://cart?type=product&id=3&applyID=7", "BuyGoodsNow", "type=group_buy", "id=7"},
            {"mmlm://order_list?p=unpaid", "MyOrder", "type=1"},
            {"mmlm://order_detail?p=12", "OrderDetail", "order_id=12"},
            {"mmlm://order_detail?p=", "MyOrder"},
            {"mmlm://order_comment?p=9", "OrderAppraise", "order_id=9"},
            {"mmlm://order_result?p=MM001", "CheckOutOrderSuccess", "order_number=MM001"},
            {"mmlm://address_list", "MyDeliverAddress"},
            {"mmlm://address_add", "AddDeliverAddress"},
            {"mmlm://coupon_list?p=used", "MyCoupon", "counpon_type=2"},
            {"mmlm://group_search", "SearchUnion"},
            {"mmlm://group_detail?p=1", "UnionDetails", "UnionId=1"},
            {"mmlm://group_join?p=1", "UnionDetails", "UnionId=1"},
            {"mmlm://group_join?p=1&inviteCode=ABC", "ViewInviteActivity", "invite_code=ABC"},
            {"mmlm://group_result", "UnionInviteFriend"},
            {"mmlm://invite", "UnionInviteFriend"},
            {"mmlm://invited?inviteCode=ABC&userID=2", "ViewInviteActivity", "invite_code=ABC", "user_id=2"},
            {"mmlm://members", "MyUnionFriend"},
            {"mmlm://member_manage", "CommonWebView", "url=@/index.php?m=Admin&c=GroupOwner&a=mobile"},
            {"mmlm://member_mine", "CommonWebView", "url=@/index.php?m=Admin&c=GroupOwner&a=memberlistMobile"},
            {"mmlm://member_pending", "CommonWebView", "url=@/index.php?m=Admin&c=GroupOwner&a=requestlistMobile"},
            {"mmlm://feed_detail?p=88", "CommonWebView", "url=@/index.php?m=foundation&c=article&a=detail&aid=88"},
            {"mmlm://feed_info?id=3", "UnionDynamicDetails", "id=3"},
            {"mmlm://feed_info?entity_type=article&entity_id=5", "UnionDynamicDetails", "entity_type=article", "entity_id=5"},
            {"mmlm://comment?type=article&id=7&reply=0", "UserComment", "entity_type=article", "entity_id=7", "have_child_comment=false"},
            {"mmlm://follow_list", "MyFollowedListActivity"},
            {"mmlm://follow_list?uid=2", "MyFollowedListActivity", "uid=2"},
            {"mmlm://follower_list?uid=2", "MyFollowerListActivity", "uid=2"},
            {"mmlm://user_evaluate?uid=2", "EvaluateStoryActivity", "uid=2"},
            {"mmlm://evaluate_detail?p=5&position=report", "EvaluateDetailActivity", "evaluate_id=5", "evaluate_current_page=1", "is_need_scroll=true"},
            {"mmlm://mytry", "MyEvaluate"},
            {"mmlm://post_evaluate_report?p=4", "CommonEditor", "post_type=2", "evaluate_request_id=4"},
            {"mmlm://message", "MessageCenter"},
            {"mmlm://message?p=remind", "SystemMessage"},
            {"mmlm://system_message", "SystemMessage"},
            {"mmlm://notice", "NoticeActivity"},
            {"mmlm://feed_message", "UnionDynamicFeedMessage"},
            {"mmlm://message_comment", "UnionDynamicFeedMessage", "type=comment_article"},
            {"mmlm://message_like", "UnionDynamicFeedMessage", "type=like_article"},
            {"mmlm://proxy?url=https%3A%2F%2Fnews.example.org%2Fa", "CommonWebView", "url=https://news.example.org/a"},
    };

    /**
     * page is the web page the current test taps links in, opened fresh in each test.
     */
    private CommonWebView page;

    @Before
    public void setUp() {
        // Each test starts signed out; those that need a user sign in themselves.
        WebPages.signedOutStart();
    }

    @After
    public void tearDown() {
        // Signing out here keeps one test's session from reaching the next.
        AppTestSupport.signOut();
    }

    /** The user taps a link in the page, which the page's WebViewClient hands to the app. */
    private void tap(String link) {
        // The page's web view is found inside the activity so that its client can be called
        // directly.
        WebView view = WebPages.webView(page);
        // A true result means the app took over the link instead of letting the web view load it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyRegisteredKeyOpensItsScreen() throws Exception {
        // Signing in first lets private routes open their screens rather than SignIn.
        AppTestSupport.signIn("13800000001", "mama123");
        page = WebPages.open(WebPages.url("/index.php?m=Foundation&c=Help&a=index"));
        // viewHandlerClassMap is a private static field, so it is read with setAccessible and
        // get(null).
        Field map = ViewHandlerFactory.class.getDeclaredField("viewHandlerClassMap");
        map.setAccessible(true);
        // The keys are copied into a new set, so removing covered keys leaves the factory's map
        // untouched.
        Set<String> untested = new HashSet<>(((Map<String, Class>) map.get(null)).keySet());
        for (String[] route : ROUTES) {
            // The key MmlmUri gives for each link is crossed off; a key that stays in the set has
            // no route.
            untested.remove(MmlmUri.getMmlmUri(route[0]).getView());
            tap(route[0]);
            Intent next = shadowOf(page).getNextStartedActivity();
            // The link is the assert message, so a failure names the route.
            assertNotNull(route[0], next);
            assertEquals(route[0], "oct.mama.activity." + route[1], next.getComponent().getClassName());
            for (int i = 2; i < route.length; i++) {
                // "@" becomes the API host, and the split happens only at the first "=", so a
                // value with a query keeps its own "=" signs. For example,
                // "url=@/index.php?m=Product&c=Index&a=detail&id=1" gives the name "url" and the
                // value host plus "/index.php?m=Product&c=Index&a=detail&id=1".
                String[] extra = route[i].replace("@", WebPages.url("")).split("=", 2);
                // String.valueOf lets int and boolean extras compare as text: select_page 0 gives
                // "0", and have_child_comment false gives "false". A missing extra gives "null"
                // and fails.
                assertEquals(route[0], extra[1], String.valueOf(next.getExtras().get(extra[0])));
            }
            // getActivityInfo throws for a component the manifest does not declare, so every
            // target must be a real activity.
            assertNotNull(page.getPackageManager().getActivityInfo(next.getComponent(), 0));
        }
        // An empty set means every registered key was reached by at least one route.
        assertEquals(new HashSet<String>(), untested);

        // Handlers no key registers still name their screens.
        IViewHandler[] unregistered = {new MyInviteViewHandler(), new MyPostViewHandler(), new UnionFeedMyPostHandler(),
                new UnionFeedMyReplyHandler(), new UnionFeedHelpHandler(), new UnionFeedMessageCenterHandler(), new UnionFeedMessageHandler()};
        // The names are in the same order as the handlers above; three handlers lead to MyPost.
        String[] screens = {"MyInvitation", "MyPost", "MyPost", "MyPost", "UnionDynamicHelpCenter", "UnionDynamicFeedMessageCenter", "UnionDynamicFeedMessage"};
        for (int i = 0; i < unregistered.length; i++) {
            // Each handler gets the same link and this page as its context; only the screen it
            // names is checked.
            Intent intent = unregistered[i].getIntent(MmlmUri.getMmlmUri("mmlm://unregistered?p=publish"), page);
            assertEquals("oct.mama.activity." + screens[i], intent.getComponent().getClassName());
        }
    }

    @Test
    public void privateScreensSignInFirst() {
        // The setUp sign-out still holds, so every link here is tapped by a visitor.
        page = WebPages.open(WebPages.url("/index.php?m=Foundation&c=Help&a=index"));
        String[][] gated = {{"mmlm://cart", "ShoppingCart"}, {"mmlm://cart?type=product&id=3", "BuyGoodsNow"},
                {"mmlm://edit_mid", "EditMamaIdActivity"}, {"mmlm://group_search", "SearchUnion"},
                {"mmlm://invite", "UnionInviteFriend"}, {"mmlm://evaluate_detail?p=5", "EvaluateDetailActivity"},
                {"mmlm://follow_list", "MyFollowedListActivity"}, {"mmlm://follower_list", "MyFollowerListActivity"},
                {"mmlm://user_profile", "MainActivity"}, {"mmlm://user_evaluate", "EvaluateStoryActivity"},
                {"mmlm://message_comment", "UnionDynamicFeedMessage"}, {"mmlm://message_like", "UnionDynamicFeedMessage"},
                {"mmlm://feed_detail?p=88", "CommonWebView"}};
        for (String[] route : gated) {
            tap(route[0]);
            // A gated link starts SignIn instead of its screen.
            assertEquals(route[0], SignIn.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            // The intended screen is kept in MMContext, to be opened after login.
            assertEquals(route[0], "oct.mama.activity." + route[1], MMContext.context().getIntentAfterLogin().getComponent().getClassName());
        }
        // Another user's page needs no sign-in; owner pages and profile editing do not open for a visitor,
        // nor does a message link whose query has no p.
        tap("mmlm://user_profile?uid=2");
        // user_profile with a uid opens the guest page without sign-in, unlike plain user_profile
        // above.
        assertEquals("oct.mama.activity.PersonalPageGuestActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        for (String link : new String[] {"mmlm://member_manage", "mmlm://member_pending", "mmlm://member_mine", "mmlm://profile",
                "mmlm://nowhere", "mmlm://group_detail", "mmlm://message?from=push"}) {
            // The toast is reset before each tap so that the toast checked comes from this link
            // alone.
            ShadowToast.reset();
            tap(link);
            // No screen may start; the page shows the impossible_url toast instead.
            assertNull(link, shadowOf(page).getNextStartedActivity());
            assertEquals(link, page.getString(R.string.impossible_url), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void proxyLinkOpensAnyPage() {
        // The product page below reads the session, so a user is signed in first.
        AppTestSupport.signIn("13800000001", "mama123");
        page = WebPages.open(WebPages.url("/index.php?m=Foundation&c=Help&a=index"));
        // The address may come unencoded: the rest of the link is its query.
        String target = WebPages.url("/index.php?m=Product&c=Index&a=detail&id=1");
        // The target is appended without encoding; everything after "url=" must still arrive as
        // one address, with its "&" parts.
        tap("mmlm://proxy?url=" + target);
        Intent next = shadowOf(page).getNextStartedActivity();
        // The URL extra must equal the target character for character.
        assertEquals(target, next.getStringExtra(CommonWebView.URL));
        // The caught intent is used to start a web view, and setup runs it through its lifecycle
        // so that the page loads.
        CommonWebView product = Robolectric.buildActivity(CommonWebView.class, next).setup().get();
        String html = WebPages.fetch(WebPages.loaded(product));
        // The page title must be product 1's name, and the signed-in line shows the session
        // reached the page.
        assertTrue(html, html.contains("<title>" + WebPages.product(1, "name") + "</title>") && html.contains("Signed in as Lily"));

        ShadowToast.reset();
        // A proxy link with no url starts nothing and shows the impossible_url toast.
        tap("mmlm://proxy");
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(page.getString(R.string.impossible_url), ShadowToast.getTextOfLatestToast());
    }
}
