/*
 * Covers the settings hub and the screens it reaches: each entry's target, the web pages served
 * for help, group-owner tools, the agreement and the test page, clearing the cache, rating the
 * app, the update check and sending feedback. tap() clicks an entry and returns the intent the hub
 * started. page() fetches a URL and checks for a 200 response, so a link is shown to resolve and
 * not only to be well formed. The update test changes the server's version record and restores it
 * in a finally block so later tests see the seeded value.
 */
package oct.mama.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.AboutApp;
import oct.mama.activity.ChangePassword;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.FeedBackActivity;
import oct.mama.activity.IdAuthentication;
import oct.mama.activity.MyData;
import oct.mama.activity.MyDeliverAddress;
import oct.mama.activity.SearchUnion;
import oct.mama.activity.Setting;
import oct.mama.utils.FileUtils;
import standin.Db;

/** The settings hub, the update check, feedback, about and the agreements. */
@RunWith(AppTestRunner.class)
public class SettingTest {

    /**
     * Signs in the user who owns a group, so owner-only entries are visible.
     */
    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signIn("13800000001", "mama123");
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so consecutive taps each read
     * their own intent; it returns null when nothing was started, which fails in the caller.
     */
    private static Intent tap(Setting screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Fails on any status other than 200 and returns the whole body decoded as UTF-8.
     */
    private static String page(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void hubOpensEachEntry() throws Exception {
        Setting screen = Robolectric.buildActivity(Setting.class).setup().get();
        // Both arrays run in the same order; entries[i] must open screens[i].
        int[] entries = {R.id.ll_head_image, R.id.ll_union_manage, R.id.ll_address, R.id.ll_id_authentication,
                R.id.ll_about, R.id.ll_feedback, R.id.ll_change_password};
        Class<?>[] screens = {MyData.class, SearchUnion.class, MyDeliverAddress.class, IdAuthentication.class,
                AboutApp.class, FeedBackActivity.class, ChangePassword.class};
        for (int i = 0; i < entries.length; i++) {
            assertEquals(screens[i].getName(), tap(screen, entries[i]).getComponent().getClassName());
        }
        // Group owner tools (Lily owns her group), help and test pages are web pages the server serves.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_operation).getVisibility());
        assertTrue(tap(screen, R.id.ll_operation).getStringExtra("url").endsWith("m=Admin&c=GroupOwner&a=mobile"));
        String help = tap(screen, R.id.ll_help).getStringExtra("url");
        assertTrue(help.endsWith("m=Foundation&c=Help&a=index"));
        // The help URL is fetched to prove the server serves a non-empty page there.
        assertTrue(page(help).length() > 0);
        Intent test = tap(screen, R.id.ll_test);
        assertEquals(CommonWebView.class.getName(), test.getComponent().getClassName());
        assertTrue(test.getStringExtra("url").endsWith("/Integration/Test/app_test"));
        assertTrue(((TextView) screen.findViewById(R.id.tv_version_number)).getText().toString().contains("3.11.0"));

        // A second user is signed in and a new hub is built, because the first screen keeps the
        // owner's layout.
        AppTestSupport.signIn("13800000002", "mama456");
        Setting member = Robolectric.buildActivity(Setting.class).setup().get();
        assertEquals(View.GONE, member.findViewById(R.id.ll_operation).getVisibility());
    }

    @Test
    public void clearsTheCacheAndOpensTheMarket() {
        // Seeds a cache entry under a request key so that clearing has something to remove.
        FileUtils.saveDataToCache("m=App&c=Product&a=mall", "{\"code\":0}");
        Setting screen = Robolectric.buildActivity(Setting.class).setup().get();
        screen.findViewById(R.id.ll_clearcache).performClick();
        assertEquals(screen.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());
        // After clearing, the entry reads back as null.
        assertNull(FileUtils.getCacheData("m=App&c=Product&a=mall"));

        // Rating the app starts an intent with a market URI for the app's package, and the prompt
        // text is hidden afterwards.
        screen.findViewById(R.id.ll_evaluate_back).performClick();
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals("market://details?id=oct.mama", market.getDataString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_request_comment).getVisibility());
    }

    @Test
    public void checksForANewVersion() {
        Setting screen = Robolectric.buildActivity(Setting.class).setup().get();
        screen.findViewById(R.id.ll_check_version).performClick();
        // The update dialog opens only after the server answers, so the test waits for a dialog
        // that is both present and showing.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New trial lists and a faster mall.",
                ((TextView) dialog.findViewById(R.id.try_customize_dialog_content)).getText().toString());
        // Confirming enqueues a download; the last enqueued request is the one this tap made.
        dialog.findViewById(R.id.try_customize_dialog_ok_btn).performClick();
        DownloadManager downloads = (DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(shadowOf(downloads).getRequestCount() - 1);
        assertEquals("https://download.example/mama-3.12.0.apk", shadowOf(request).getUri().toString());

        // Once the app is the newest version the server holds, there is nothing to install.
        JsonObject latest = AppTestSupport.server().db.tables.getAsJsonObject("app_update");
        // Keeps the seeded version code so the finally block can put it back.
        int newest = Db.i(latest, "version_code");
        latest.addProperty("version_code", 301100);
        // The restore in finally runs even when the wait fails, so the changed version code does
        // not leak into other tests.
        try {
            screen.findViewById(R.id.ll_check_version).performClick();
            AppTestSupport.idleUntil(() -> screen.getString(R.string.no_version_update).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } finally {
            latest.addProperty("version_code", newest);
        }
    }

    @Test
    public void sendsFeedbackThroughTheCollector() {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Sending with empty content is refused with a toast, and nothing is recorded.
        shadowOf(screen).clickMenuItem(1); // "send", the title bar's right text
        assertEquals(screen.getString(R.string.screens1_feedback_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("Please add a dark theme");
        ((EditText) screen.findViewById(R.id.feedback_contact)).setText("lily@mail.example");
        shadowOf(screen).clickMenuItem(1);
        assertEquals(screen.getString(R.string.screens1_feedback_thanks), ShadowToast.getTextOfLatestToast());
        // The thanks toast and finishing happen at once; the record is sent later.
        assertTrue(screen.isFinishing());
        // Advances the main looper by 30 seconds so work delayed by that span runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        AppTestSupport.idleUntil(() -> feedback() != null);
        // The stored event joins the content and the contact with a newline.
        assertEquals("Please add a dark theme\nlily@mail.example", Db.s(feedback(), "event_entity"));
        assertEquals(1, Db.i(feedback(), "user_id"));
    }

    /**
     * Returns the first feedback row or null; the loop body returns on its first pass.
     */
    private static JsonObject feedback() {
        for (JsonElement e : AppTestSupport.server().db.findAll("statistics", "event_type", "feedback")) {
            return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void aboutShowsTheUseAgreement() throws Exception {
        AboutApp about = Robolectric.buildActivity(AboutApp.class).setup().get();
        about.findViewById(R.id.useRule).performClick();
        String url = shadowOf(about).getNextStartedActivity().getStringExtra("url");
        // The agreement link is fetched as well, to show the server serves a non-empty page at it.
        assertTrue(url.endsWith("m=App&c=Utils&a=render&view=use_agreement"));
        assertTrue(page(url).length() > 0);
    }
}
