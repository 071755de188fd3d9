/*
 * Tests, under Robolectric, how CommonWebView loads and signs the app's web pages against the test
 * server. A signed-in page's address carries the MMContext token and a _key parameter, and the
 * page gets the common, share and manage-group JavaScript bridges. Links to other sites get a user
 * suffix but no session signature, or open in the browser. The session sits in MMContext's static
 * context, so each test signs in before opening a page, and the token it checks is read after that
 * sign-in.
 */
package oct.mama.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;
import org.robolectric.android.controller.ActivityController;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.SignIn;
import oct.mama.globalVar.MMContext;
import oct.mama.jsInterface.ShareJsInterface;
import oct.mama.jsInterface.impl110.CommonJsInterface110;
import oct.mama.jsInterfaceFactory.CommonJsInterfaceFactory;
import oct.mama.jsInterfaceFactory.ManageGroupJsInterfaceFactory;
import oct.mama.utils.ConnectUtils;

/** A web page opens inside the app, signed with the session; __appLogin=1 asks for sign-in first. */
@RunWith(AppTestRunner.class)
public class WebPageTest {

    /**
     * Every test starts from WebPages.signedOutStart and ends signed out, so a session from one
     * test cannot leak into the next through the shared MMContext.
     */
    @Before
    public void setUp() {
        WebPages.signedOutStart();
    }

    @After
    public void tearDown() {
        AppTestSupport.signOut();
    }

    @Test
    public void pageOpensSignedWithTheBridges() {
        AppTestSupport.signIn("13800000001", "mama123");
        CommonWebView page = WebPages.open(WebPages.url("/index.php?m=Foundation&c=Help&a=index"));
        String loaded = WebPages.loaded(page);
        assertTrue(loaded, loaded.contains("_token=" + MMContext.context().getToken()) && loaded.contains("_key="));
        assertTrue(WebPages.fetch(loaded).contains("Signed in as Lily"));
        // The common bridge must be the 110 implementation, because the back-and-refresh test
        // casts it to CommonJsInterface110 to call login.
        assertTrue(WebPages.bridge(page, CommonJsInterfaceFactory.COMMON_WINDOW_OBJECT) instanceof CommonJsInterface110);
        assertNotNull(WebPages.bridge(page, ShareJsInterface.SHARE_WINDOW_OBJECT));
        assertNotNull(WebPages.bridge(page, ManageGroupJsInterfaceFactory.MANAGE_GROUP_WINDOW_OBJECT));
    }

    @Test
    public void appLoginPageSignsInFirst() {
        String url = WebPages.url("/index.php?m=User&c=Welfare&a=index&__appLogin=1");
        CommonWebView page = WebPages.open(url);
        // With no session, a URL marked __appLogin=1 makes the view finish at once and start
        // SignIn instead of loading the page.
        assertTrue(page.isFinishing());
        Intent signIn = WebPages.started(page, SignIn.class);
        assertNotNull(signIn);

        // The user signs in on the sign-in screen, which then opens the page it was asked for.
        ActivityController<SignIn> controller = Robolectric.buildActivity(SignIn.class, signIn).setup();
        SignIn screen = controller.get();
        ((EditText) screen.findViewById(R.id.edit_mobile)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.edit_password)).setText("mama123");
        screen.findViewById(R.id.text_sign_in).performClick();
        // The test idles until MMContext reports a login, and only then reads the intents SignIn
        // started, so that it sees the ones started after the sign-in.
        AppTestSupport.idleUntil(() -> MMContext.context().hasLogin());
        // SignIn starts itself again, and that intent is fed back to the same screen as a new
        // intent; only after this does the test expect SignIn to have started CommonWebView.
        controller.newIntent(WebPages.started(screen, SignIn.class));
        Intent again = WebPages.started(screen, CommonWebView.class);
        // The URL handed on is exactly the one first asked for, __appLogin=1 included, so the
        // reopened view loads the same page with the session.
        assertEquals(url, again.getStringExtra(CommonWebView.URL));

        CommonWebView signed = Robolectric.buildActivity(CommonWebView.class, again).setup().get();
        assertTrue(WebPages.fetch(WebPages.loaded(signed)).contains("Signed in as Lily"));
    }

    @Test
    public void backThenSessionRefreshReloadsTheEarlierPage() {
        AppTestSupport.signIn("13800000001", "mama123");
        CommonWebView page = WebPages.open(WebPages.url("/index.php?m=Foundation&c=Help&a=index"));
        WebView view = WebPages.webView(page);
        // Two history entries are pushed around a click on the contact link, so that pressing back
        // returns to the help page rather than leaving the view.
        shadowOf(view).pushEntryToHistory(WebPages.loaded(page));
        String contact = WebPages.url("/index.php?m=User&c=Profile&a=service&type=contact");
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, contact));
        shadowOf(view).pushEntryToHistory(WebPages.loaded(page));

        page.onBackPressed();
        ((CommonJsInterface110) WebPages.bridge(page, CommonJsInterfaceFactory.COMMON_WINDOW_OBJECT)).login("mmLoggedIn");
        String reloaded = WebPages.loaded(page);
        // After back and a login call from the page, the reload must begin with the help page's
        // address followed by "&". That shows the earlier page was loaded again with parameters
        // added, not the contact page.
        assertTrue(reloaded, reloaded.startsWith(WebPages.url("/index.php?m=Foundation&c=Help&a=index&")));
    }

    @Test
    public void onlyTheAppsOwnPagesAreSigned() {
        AppTestSupport.signIn("13800000002", "mama456");
        // A link to another site opens with the user suffix and without the session signature.
        CommonWebView help = WebPages.open(WebPages.url("/index.php?m=Foundation&c=Help&a=index"));
        ConnectUtils.handleMmlmUri(help, "http://news.example.org/story?id=3");
        Intent foreign = WebPages.started(help, CommonWebView.class);
        assertEquals("http://news.example.org/story?id=3&user=2_", foreign.getStringExtra(CommonWebView.URL));
        CommonWebView other = Robolectric.buildActivity(CommonWebView.class, foreign).setup().get();
        assertEquals("http://news.example.org/story?id=3&user=2_", WebPages.loaded(other));

        // A link in the app's page to another site opens in the browser, away from the app's bridges.
        String signed = WebPages.loaded(help);
        WebView view = WebPages.webView(help);
        // Returning true means the web view does not load the link itself. The next started
        // activity must be an ACTION_VIEW for that exact address, and the help page's loaded
        // address must stay as it was.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://news.example.org/a"));
        Intent browser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example.org/a", browser.getDataString());
        assertEquals(signed, WebPages.loaded(help));

        // Signed out, the app's page opens unsigned and the server sees no user.
        AppTestSupport.signOut();
        CommonWebView anonymous = WebPages.open(WebPages.url("/index.php?m=Foundation&c=Help&a=index"));
        // After sign-out the same help page loads without a _token parameter, and the server's
        // page reports that nobody is signed in.
        assertFalse(WebPages.loaded(anonymous).contains("_token="));
        assertTrue(WebPages.fetch(WebPages.loaded(anonymous)).contains("Not signed in"));
        // A page without an address closes.
        assertTrue(Robolectric.buildActivity(CommonWebView.class).setup().get().isFinishing());
    }
}
