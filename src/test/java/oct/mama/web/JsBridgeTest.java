/*
 * Exercises the CommonJsInterface bridge that a CommonWebView registers under
 * CommonJsInterfaceFactory.COMMON_WINDOW_OBJECT, calling its methods directly as page script
 * would. Each test opens a page through WebPages and fetches the bridge with js(). It then checks
 * the effect: the next started activity or activity-for-result, a toast, a dialog, the options
 * menu, or the javascript: URL the bridge loads back into the page to run the named callback.
 * Tests start signed out and sign out afterwards, so sign-in state does not carry from one test to
 * the next.
 */
package oct.mama.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import oct.mama.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonEditor;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.EvaluateReportEditorActivity;
import oct.mama.activity.MyOrder;
import oct.mama.activity.NoticeActivity;
import oct.mama.activity.SignIn;
import oct.mama.alert.LoadingDialog;
import oct.mama.globalVar.MMContext;
import oct.mama.jsInterface.CommonJsInterface;
import oct.mama.jsInterfaceFactory.CommonJsInterfaceFactory;
import standin.Db;

/** A page's script calls the MMCommon bridge to navigate, open editors, sign in and drive the page's UI. */
@RunWith(AppTestRunner.class)
public class JsBridgeTest {

    /**
     * Help page path, used wherever any ordinary site page will do.
     */
    private static final String HELP = "/index.php?m=Foundation&c=Help&a=index";

    @Before
    public void setUp() {
        WebPages.signedOutStart();
    }

    @After
    public void tearDown() {
        // Clears any session a test created, so the next setUp really starts signed out.
        AppTestSupport.signOut();
    }

    /**
     * Fetches the bridge object attached to the page's web view under the common window name.
     */
    private static CommonJsInterface js(Activity page) {
        return WebPages.bridge(page, CommonJsInterfaceFactory.COMMON_WINDOW_OBJECT);
    }

    @Test
    public void navigateAndQueryTheDevice() {
        AppTestSupport.signIn("13800000001", "mama123");
        CommonWebView page = WebPages.open(WebPages.url(HELP));
        CommonJsInterface js = js(page);
        // The p=unpaid query value becomes MyOrder.TYPE 1, as the assertion below expects.
        js.openView("mmlm://order_list?p=unpaid", "", "");
        Intent orders = shadowOf(page).getNextStartedActivity();
        assertEquals(MyOrder.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra(MyOrder.TYPE, -1));
        // A link the app cannot open falls back to the page's address, or to a toast.
        String rules = WebPages.url("/index.php?m=foundation&c=help&a=detail&id=84");
        // live_room is a link the app does not open. With a fallback address, that address opens
        // in a new web view; with an empty one, nothing starts and a toast shows instead.
        js.openView("mmlm://live_room?id=3", rules, "");
        assertEquals(rules, shadowOf(page).getNextStartedActivity().getStringExtra(CommonWebView.URL));
        js.openView("mmlm://live_room?id=3", "", "");
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(page.getString(R.string.link_cannot_open), ShadowToast.getTextOfLatestToast());

        // Answers come back as a javascript:callback("...") load, so WebPages.loaded shows the
        // last one; the regex only requires that the payload mention version and 3.11.0.
        js.getDeviceInfo("mmDevice");
        assertTrue(WebPages.loaded(page), WebPages.loaded(page).matches("javascript:mmDevice\\(\".*version.*3\\.11\\.0.*\"\\)"));
        // Installed state is answered as the string "0" or "1"; after WebPages.installWeChat, the
        // same query answers "1".
        js.isAppInstalled("com.tencent.mm", "mmInstalled");
        assertEquals("javascript:mmInstalled(\"0\")", WebPages.loaded(page));
        WebPages.installWeChat();
        js.isAppInstalled("com.tencent.mm", "mmInstalled");
        assertEquals("javascript:mmInstalled(\"1\")", WebPages.loaded(page));

        // openInBrowser starts nothing for the app's own mmlm scheme, and sends an https link out
        // as a plain VIEW intent with that data.
        js.openInBrowser("mmlm://cart");
        assertNull(shadowOf(page).getNextStartedActivity());
        js.openInBrowser("https://news.example.org/a");
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://news.example.org/a", browser.getDataString());
        // closeView finishes the hosting activity.
        js.closeView();
        assertTrue(page.isFinishing());
    }

    @Test
    public void openNativeEditorsAndCallThePageBack() {
        AppTestSupport.signIn("13800000001", "mama123");
        CommonWebView page = WebPages.open(WebPages.url("/index.php?m=Product&c=Index&a=detail&id=1"));
        CommonJsInterface js = js(page);
        // Script passes every argument as a string; ids are parsed to ints on the intent
        // (entity_id 1, to_comment 3), and the editor starts for result with request code 2.
        js.openCommentEditor("product", "1", "3", "Rose", "", "mmCommented");
        ShadowActivity.IntentForResult editor = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CommonEditor.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(2, editor.requestCode);
        assertEquals("product", editor.intent.getStringExtra("entity_type"));
        assertEquals(1, editor.intent.getIntExtra("entity_id", 0));
        assertEquals(3, editor.intent.getIntExtra("to_comment", 0));
        assertEquals("Rose", editor.intent.getStringExtra("to_comment_username"));
        // The editor hands back what it posted; the page's callback gets it.
        shadowOf(page).receiveResult(editor.intent, Activity.RESULT_OK,
                new Intent().putExtra("js_callback", "mmCommented").putExtra("responseData", "{\"id\":12}"));
        assertEquals("javascript:mmCommented(\"{\\\"id\\\":12}\")", WebPages.loaded(page));

        // The single-JSON overload maps pictureEnable to the picture_enable extra and __dataType
        // to the lower-cased __datatype extra.
        js.openCommentEditor("{\"type\":\"product\",\"id\":\"1\",\"pictureEnable\":true,\"__dataType\":\"json\"}", "mmCommented");
        editor = shadowOf(page).getNextStartedActivityForResult();
        assertTrue(editor.intent.getBooleanExtra("picture_enable", false));
        assertEquals("json", editor.intent.getStringExtra("__datatype"));
        // With one id, the evaluate-report editor uses request code 200 and post_type 2. Adding a
        // second id switches to EvaluateReportEditorActivity with request code 500.
        js.openEvaluateReportEditor("4", "mmReported");
        editor = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(200, editor.requestCode);
        assertEquals(2, editor.intent.getIntExtra("post_type", 0));
        assertEquals(4, editor.intent.getIntExtra("evaluate_request_id", 0));
        js.openEvaluateReportEditor("4", "9", "mmReported");
        editor = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(EvaluateReportEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(500, editor.requestCode);
        // The post and product-recommend editors differ by post_type (6 versus 4); the post editor
        // carries its int argument as sc_id, and the recommend editor uses request code 300.
        js.openPostEditor(5, "mmPosted");
        editor = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(6, editor.intent.getIntExtra("post_type", 0));
        assertEquals(5, editor.intent.getIntExtra("sc_id", 0));
        js.openProductRecommendEditor(5, "mmPosted");
        editor = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(300, editor.requestCode);
        assertEquals(4, editor.intent.getIntExtra("post_type", 0));
    }

    @Test
    public void editorsCheckTheirInputAndTheSignIn() {
        CommonWebView page = WebPages.open(WebPages.url("/index.php?m=Product&c=Index&a=detail&id=1"));
        CommonJsInterface js = js(page);
        // Bad ids are rejected before anything starts: neither an entity id of "0" nor a literal
        // "undefined" request id starts an activity, as the single null check covers both.
        js.openCommentEditor("product", "0", "", "", "", "mmCommented");
        js.openEvaluateReportEditor("undefined", "mmReported");
        assertNull(shadowOf(page).getNextStartedActivity());
        // A visitor signs in first; the editor opens after.
        js.openCommentEditor("product", "1", "", "", "", "mmCommented");
        // A signed-out visitor with valid input gets SignIn, while the CommonEditor intent waits
        // in MMContext until login.
        assertEquals(SignIn.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CommonEditor.class.getName(), MMContext.context().getIntentAfterLogin().getComponent().getClassName());
    }

    @Test
    public void signInFromThePageThenRefreshSessionAndBadges() {
        String url = WebPages.url(HELP);
        // The controller is kept so the page can be paused and resumed around the SignIn screen.
        ActivityController<? extends CommonWebView> controller = WebPages.open(CommonWebView.class, url);
        CommonWebView page = controller.get();
        // login starts SignIn; mmLoggedIn only runs later, once the page has come back and
        // reloaded.
        js(page).login("mmLoggedIn");
        Intent signIn = shadowOf(page).getNextStartedActivity();
        assertEquals(SignIn.class.getName(), signIn.getComponent().getClassName());

        controller.pause();
        SignIn screen = Robolectric.buildActivity(SignIn.class, signIn).setup().get();
        ((EditText) screen.findViewById(R.id.edit_mobile)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.edit_password)).setText("mama123");
        // Sign-in completes asynchronously, so the test idles until MMContext reports a login.
        screen.findViewById(R.id.text_sign_in).performClick();
        AppTestSupport.idleUntil(() -> MMContext.context().hasLogin());
        // Resuming reloads the original url with the new session's _token added, which the server
        // answers as the signed-in user.
        controller.resume();
        // Back on the page: it reloads signed with the new session, then its callback runs.
        String signed = WebPages.loaded(page);
        assertTrue(signed, signed.startsWith(url) && signed.contains("_token=" + MMContext.context().getToken()));
        assertTrue(WebPages.fetch(signed).contains("Signed in as Lily"));
        // The callback is held until the reload finishes; simulating the page-finished event
        // releases it with an empty argument.
        WebPages.pageFinished(page);
        assertEquals("javascript:mmLoggedIn(\"\")", WebPages.loaded(page));

        // The page's updateBadge refreshes the counts from the server.
        MMContext.context().setPendingMemberCount(-1);
        // The count was forced to -1 beforehand, so the wait cannot pass on a stale value; it ends
        // once the server's pending count for group 1 arrives.
        js(page).updateBadge();
        AppTestSupport.idleUntil(() -> MMContext.context().getPendingMemberCount() == pendingRequests());
    }

    /**
     * Counts group 1's join requests whose status is "pending", which is the badge number the app
     * should show; JsServicesTest reuses it.
     */
    static int pendingRequests() {
        int pending = 0;
        for (JsonElement row : AppTestSupport.server().db.findAll("group_requests", "group_id", 1)) {
            pending += "pending".equals(Db.s(row.getAsJsonObject(), "status")) ? 1 : 0;
        }
        return pending;
    }

    @Test
    public void pageControlsLoadingToastAndMenus() {
        CommonWebView page = WebPages.open(WebPages.url(HELP));
        CommonJsInterface js = js(page);
        // showLoading shows a LoadingDialog, and hideLoading dismisses that same dialog.
        js.showLoading("Loading the rules", "1");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog && loading.isShowing());
        js.hideLoading();
        assertFalse(loading.isShowing());
        js.toast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());

        String rules = WebPages.url("/index.php?m=foundation&c=help&a=detail&id=84");
        // setting takes a JSON item list whose items get menu ids from 100 in order (Rules 100,
        // Notices 101). A web URL item reloads this page, and an mmlm item starts its screen.
        js.setting("{\"items\":[{\"title\":\"Rules\",\"url\":\"" + rules + "\"},{\"title\":\"Notices\",\"url\":\"mmlm://notice\"}]}");
        RoboMenu menu = menu(page);
        assertEquals("Rules", menu.findItem(100).getTitle().toString());
        page.onOptionsItemSelected(menu.findItem(100));
        assertTrue(WebPages.fetch(WebPages.loaded(page)).contains("<title>Evaluation rules</title>"));
        page.onOptionsItemSelected(menu.findItem(101));
        assertEquals(NoticeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Text that is not JSON is ignored, and the earlier items stay in the menu.
        js.setting("not json");
        assertEquals("Notices", menu(page).findItem(101).getTitle().toString());

        // The share item: shown with the page's panel item, hidden and shown again on request.
        js.setPanelItem("Baby fair", WebPages.url(HELP));
        // setPanelItem sets share title 0 and brings in the share item, id 2; hideMenu and
        // showMenu toggle it, checked on a freshly built menu each time.
        assertEquals("Baby fair", page.getShareTitle(0));
        assertTrue(menu(page).findItem(2) != null);
        js.hideMenu();
        assertNull(menu(page).findItem(2));
        js.showMenu();
        assertTrue(menu(page).findItem(2) != null);
        // openCommand with an empty JSON object opens the share dialog.
        js.openCommand("{}");
        assertTrue(page.getShareDialog().isShowing());
    }

    /**
     * Builds a new menu through onCreateOptionsMenu, so each call reflects the page's current
     * state.
     */
    private static RoboMenu menu(CommonWebView page) {
        RoboMenu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        return menu;
    }
}
