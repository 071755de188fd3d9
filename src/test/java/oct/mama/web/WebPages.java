package oct.mama.web;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;
import standin.Db;

/** Opens pages in CommonWebView and reads what its WebView loaded; the page scripts' part is played by the tests. */
final class WebPages {

    private WebPages() {
    }

    /**
     * The login context outlives a test: an app started signed in asks the server for the session
     * (MyApplication.implicitLogin); its reply is let in before signing out.
     */
    static void signedOutStart() {
        // The server has to be up before the wait below, because the awaited session reply comes
        // from it.
        AppTestSupport.server();
        if (MMContext.context().hasLogin()) {
            // Lets the session reply land now, so it cannot arrive after the sign-out below.
            AppTestSupport.idleFor(500);
        }
        AppTestSupport.signOut();
    }

    /** A field of the product the server holds (the pages show it). */
    static String product(int id, String field) {
        return Db.s(AppTestSupport.server().db.find("products", "id", id), field);
    }

    static String url(String relative) {
        return MobileConfig.API_HOST + relative;
    }

    static ActivityController<? extends CommonWebView> open(Class<? extends CommonWebView> screen, String url) {
        // The page reads its address from the URL extra. Subclasses of CommonWebView can be opened
        // the same way.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(CommonWebView.URL, url);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static CommonWebView open(String url) {
        return open(CommonWebView.class, url).get();
    }

    static WebView webView(Activity page) {
        return (WebView) page.findViewById(R.id.common_web_view);
    }

    static String loaded(Activity page) {
        // This is the last address passed to loadUrl. Robolectric loads nothing, so redirects
        // never show here.
        return shadowOf(webView(page)).getLastLoadedUrl();
    }

    /** The WebView reports the page loaded. */
    static void pageFinished(Activity page) {
        WebView view = webView(page);
        // The client is called directly because Robolectric's WebView never finishes a page by
        // itself.
        shadowOf(view).getWebViewClient().onPageFinished(view, view.getUrl());
    }

    /** The object a page script reaches as window.<name>. */
    @SuppressWarnings("unchecked")
    static <T> T bridge(Activity page, String name) {
        return (T) shadowOf(webView(page)).getJavascriptInterface(name);
    }

    /** The next screen the activity started of the given class, skipping others; null when none. */
    static Intent started(Activity from, Class<?> screen) {
        // getNextStartedActivity removes each intent it returns, so screens skipped here are gone
        // for later calls.
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Intents without an explicit component are skipped as well.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    /** GET as the WebView would (it sends a space as %20). */
    static String fetch(String url) {
        try {
            // Only spaces are encoded; any other character is sent as written.
            HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // An HTTP error status throws from getInputStream and surfaces here, so the test
            // fails.
            throw new IllegalStateException(e);
        }
    }

    static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        // This registers the package with Robolectric's package manager, so install checks find
        // it. Nothing in it can be launched.
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }
}
