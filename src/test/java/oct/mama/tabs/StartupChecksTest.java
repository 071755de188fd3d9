/*
 * Checks the dialogs the main screen's first tab can raise at start, each driven by tables the
 * test server holds. An update is offered when app_update names a newer version, and a forced form
 * appears when online_config sets AppForceUpdate. The start page ad is passed in through intent
 * extras. A page whose code was copied between '#' signs is offered from the clipboard. setUp
 * resets the server to an optional update to 301200, so every test begins with an update on offer
 * unless it lowers version_code itself. awaitDialog idles until the latest dialog is of the wanted
 * class and showing.
 */
package oct.mama.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import oct.mama.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.EvaluateDetailActivity;
import oct.mama.activity.MainActivity;
import oct.mama.alert.AdvertisementDialog;
import oct.mama.alert.MicroCourseDialog;
import oct.mama.alert.UpdateDialog;
import oct.mama.fragment.EvaluateListFragment;
import standin.Db;

/** The checks the first tab runs at start: app update, the start page ad again, a page code on the clipboard. */
@RunWith(AppTestRunner.class)
public class StartupChecksTest {

    /**
     * Used for system services: connectivity, clipboard and downloads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.server();
        AppTestSupport.signOut();
        // Both values are reset before every test because tests change them in the shared server
        // tables.
        AppTestSupport.server().db.tables.getAsJsonObject("online_config").addProperty("AppForceUpdate", "0");
        latest().addProperty("version_code", 301200);
    }

    /** The newest version the server holds; the app is 301100. */
    private static JsonObject latest() {
        return AppTestSupport.server().db.tables.getAsJsonObject("app_update");
    }

    @After
    public void tearDown() {
        TabScreens.closeAll();
    }

    private void onWifi() {
        // The network is faked as connected wifi through the connectivity shadow before the screen
        // launches.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    private Intent main() {
        return new Intent(app, MainActivity.class);
    }

    private static <T extends Dialog> T awaitDialog(Class<T> type) {
        // Checks both class and showing state, since an earlier dialog of another kind, or one
        // already dismissed, can still be the latest.
        AppTestSupport.idleUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void offersTheNewVersionAndDownloadsIt() {
        onWifi();
        MainActivity screen = TabScreens.launch();
        UpdateDialog dialog = awaitDialog(UpdateDialog.class);
        assertEquals(Db.s(latest(), "update_log"), ((TextView) dialog.findViewById(R.id.try_customize_dialog_content)).getText().toString());
        // The update is not forced here, so the cancel button is offered.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.try_customize_dialog_cancel_btn).getVisibility());
        dialog.findViewById(R.id.try_customize_dialog_ok_btn).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // OK must queue exactly one download of the path the server gave, close the dialog and
        // leave the activity running.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Db.s(latest(), "path"), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void forcedUpdateFromTheNextStartCannotBeDeclined() {
        onWifi();
        AppTestSupport.server().db.tables.getAsJsonObject("online_config").addProperty("AppForceUpdate", "1");
        // the first start fetches the online parameters; they rule from the next start on
        TabScreens.launch();
        // The first dialog can still be declined; after cancel, the idle lets pending work finish
        // before the screen is closed and launched again.
        awaitDialog(UpdateDialog.class).findViewById(R.id.try_customize_dialog_cancel_btn).performClick();
        AppTestSupport.idleFor(200);
        TabScreens.closeAll();
        TabScreens.launch();
        UpdateDialog forced = awaitDialog(UpdateDialog.class);
        // The forced dialog hides cancel and stays showing after back is pressed.
        assertEquals(View.GONE, forced.findViewById(R.id.try_customize_dialog_cancel_btn).getVisibility());
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        // (OK is not tapped here: it finishes MainActivity, whose finish() ends the process)

        // with no newer version held there is nothing to offer
        latest().addProperty("version_code", 301100);
        // Counts the dialogs shown so far; with version_code equal to the app's, the relaunch must
        // add none within the idle.
        int shown = ShadowDialog.getShownDialogs().size();
        TabScreens.launch();
        AppTestSupport.idleFor(500);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void replaysTheStartAdThenOffersTheCopiedPage() {
        AppTestSupport.signIn("13800000901", "tulip901");
        // With no newer version, the ad and the page-code offer are the only dialogs.
        latest().addProperty("version_code", 301100);
        // The page code sits between two '#' signs inside surrounding text.
        clipboard().setPrimaryClip(ClipData.newPlainText("share", "Look at #MM8Q2# in the mama app"));
        // Welcome passes the start page ad on
        MainActivity screen = TabScreens.launch(main().putExtra(EvaluateListFragment.AD_SKIP_UUID, "startad")
                .putExtra(EvaluateListFragment.AD_SKIP_LINK, "mmlm://groupon_list"));
        // Skipping the ad dialog lets the page-code dialog appear next.
        awaitDialog(AdvertisementDialog.class).findViewById(R.id.ui_ad_skip).performClick();
        MicroCourseDialog page = awaitDialog(MicroCourseDialog.class);
        JsonObject held = AppTestSupport.server().db.find("page_codes", "page_code", "MM8Q2");
        // The dialog shows the title the server's page_codes row holds for the code.
        assertEquals(Db.s(held, "page_title"), ((TextView) page.findViewById(R.id.txt_content)).getText().toString());
        // Reading the code consumes it: the clipboard is left holding an empty string.
        assertEquals("", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        page.findViewById(R.id.btn_close_dialog_right_btn).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EvaluateDetailActivity.class.getName(), next.getComponent().getClassName());
        // The right button opens the page the code leads to, here the detail of trial 922.
        assertEquals(922, next.getIntExtra(EvaluateDetailActivity.EVALUATE_ID, 0));
    }

    @Test
    public void unknownCodeOrTextWithoutCodeOffersNothing() {
        latest().addProperty("version_code", 301100);
        clipboard().setPrimaryClip(ClipData.newPlainText("share", "#NOPE1#"));
        TabScreens.launch();
        // An unknown code is still consumed, so the wait ends when the clipboard is emptied; the
        // extra idle gives any dialog time to appear before asserting that none did.
        AppTestSupport.idleUntil(() -> clipboard().getPrimaryClip().getItemAt(0).getText().length() == 0);
        AppTestSupport.idleFor(500);
        // No dialog of any kind has been shown in this test, the update offer included.
        assertNull(ShadowDialog.getLatestDialog());
        // one '#' is no code: nothing is asked and the clipboard is kept
        clipboard().setPrimaryClip(ClipData.newPlainText("share", "price #1 of the week"));
        TabScreens.launch();
        AppTestSupport.idleFor(500);
        // Launching again with text that has only one '#' must raise no dialog either.
        assertNull(ShadowDialog.getLatestDialog());
        // Text without a code is left on the clipboard untouched.
        assertEquals("price #1 of the week", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
    }
}
