/*
 * Drives external links through the app's entry screens under Robolectric and checks which screen
 * each one finally reaches. A browser-style VIEW intent goes straight to MainActivity. A link
 * handed over as the "schema_data" extra goes Welcome, then MainActivity, then the target screen,
 * through the open helper. Each hop reads the started intent with WebPages.started and feeds it
 * into the next activity, so a failure points at the hop that broke.
 */
package oct.mama.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import oct.mama.activity.CommonWebView;
import oct.mama.activity.MainActivity;
import oct.mama.activity.SignIn;
import oct.mama.activity.UnionDetails;
import oct.mama.activity.ViewInviteActivity;
import oct.mama.activity.Welcome;
import oct.mama.globalVar.MMContext;

/** A link from outside (a browser's mmlm:// link, or a link handed to the launcher screen) opens its screen. */
@RunWith(AppTestRunner.class)
public class DeepLinkTest {

    @Before
    public void setUp() {
        // Every test begins signed out, which is why the union link below lands on SignIn first.
        WebPages.signedOutStart();
    }

    @Test
    public void browserLinkOpensTheProductPage() {
        // The BROWSABLE category limits resolution to activities whose intent filter accepts
        // browser links, and the next assertion expects that to be MainActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mmlm://product_detail?id=1"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(MainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // MainActivity turns the mmlm product_detail link into a CommonWebView start whose URL
        // extra is the site's detail page for the same id.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        Intent page = WebPages.started(main, CommonWebView.class);
        assertEquals(WebPages.url("/index.php?m=Product&c=Index&a=detail&id=1"), page.getStringExtra(CommonWebView.URL));
        // Building the web view from that exact intent checks that the page actually served has
        // the product's name as its heading.
        CommonWebView product = Robolectric.buildActivity(CommonWebView.class, page).setup().get();
        assertTrue(WebPages.fetch(WebPages.loaded(product)).contains("<h1>" + WebPages.product(1, "name") + "</h1>"));
    }

    @Test
    public void linksHandedToTheLauncherScreen() {
        // A web address naming an app screen in __appScheme opens that screen (a union's page after sign-in).
        String web = WebPages.url("/index.php?m=User&c=Welfare&a=index&__appScheme=" + Uri.encode("mmlm://group_detail?p=1"));
        // Signed out, the union screen is not started directly: it is parked in MMContext as the
        // intent after login, and SignIn opens instead.
        open(web, SignIn.class);
        Intent union = MMContext.context().getIntentAfterLogin();
        assertEquals(UnionDetails.class.getName(), union.getComponent().getClassName());
        assertEquals("1", union.getStringExtra(UnionDetails.GROUP_ID));
        // An invitation link of the app's site opens the invitation.
        String invite = WebPages.url("/index.php?m=App&c=Utils&a=invite&inviteCode=ABC123");
        // The inviteCode query value is carried over unchanged as the invite_code extra.
        assertEquals("ABC123", open(invite, ViewInviteActivity.class).getStringExtra("invite_code"));
        // Any other page of the app's site opens in the web view.
        String help = WebPages.url("/index.php?m=Foundation&c=Help&a=index");
        assertEquals(help, open(help, CommonWebView.class).getStringExtra(CommonWebView.URL));
    }

    /**
     * Returns the intent MainActivity starts for screen after the launcher hand-off, asserting
     * every hop on the way.
     */
    private static Intent open(String link, Class<?> screen) {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), Welcome.class).putExtra("schema_data", link);
        Welcome welcome = Robolectric.buildActivity(Welcome.class, launch).setup().get();
        // MainActivity is only expected after the main looper has been advanced, so three seconds
        // of fake time are idled before reading Welcome's started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = WebPages.started(welcome, MainActivity.class);
        // The link must reach MainActivity intact, in the same schema_data extra.
        assertEquals(link, next.getStringExtra("schema_data"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Intent opened = WebPages.started(main, screen);
        // The link is the failure message, so a null intent reports which link went nowhere.
        assertNotNull(link, opened);
        return opened;
    }
}
