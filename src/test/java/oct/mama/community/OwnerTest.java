/*
 * Robolectric tests for a union's member list and its search, and for the owner's side of a union.
 * Owner checks cover the pending-request count after signing in through the real sign-in screen,
 * approving a request from the owner's web page, and renaming the union. A last test pages the
 * member list and search results. Web page actions are reproduced by fetching the page and its
 * audit URL over HTTP from the test server, then calling the JavaScript interface the page would
 * call. Each step reads the screen and then the server's db to confirm what was stored.
 */
package oct.mama.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.ManageUnion;
import oct.mama.activity.MyUnionFriend;
import oct.mama.activity.SignIn;
import oct.mama.globalVar.MMContext;
import oct.mama.jsInterface.ManageGroupJsInterface;
import standin.Db;

/** My union's members and member search; managing my union as its owner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OwnerTest {

    @Before
    public void setUp() {
        // Called before each test with its result unused; later steps reach the same server's db
        // through this call.
        AppTestSupport.server();
    }

    @After
    public void tearDown() {
        AppTestSupport.signOut();
    }

    /**
     * Fetches url over HTTP and returns the body as UTF-8. Spaces are first turned into %20,
     * because java.net.URL does not encode them.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url.replace(" ", "%20")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void seesAndSearchesMembers() {
        AppTestSupport.signIn("13800000101", "amy101");
        MyUnionFriend members = GroupTest.follow("mmlm://members", MyUnionFriend.class);
        RecyclerView list = (RecyclerView) members.findViewById(R.id.giv_head_group_user);
        // Members load asynchronously; scrollTo brings each wanted row into view before it is
        // checked.
        AppTestSupport.idleUntil(() -> Community.scrollTo(list, "Cara") != null);
        assertNotNull(Community.scrollTo(list, "Amy"));
        // The title is the union name followed by an opening bracket, then more text.
        assertTrue(members.getTitle().toString().startsWith("Riverside Mums ("));

        ((EditText) members.findViewById(R.id.tv_member_search)).setText("am");
        ((EditText) members.findViewById(R.id.tv_member_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search for am must show a matching member and drop a non-matching one; the list view
        // is looked up again on each check.
        AppTestSupport.idleUntil(() -> Community.scrollTo((RecyclerView) members.findViewById(R.id.giv_head_group_user), "Amy") != null
                && Community.scrollTo((RecyclerView) members.findViewById(R.id.giv_head_group_user), "Cara") == null);
        // Exactly two members match am.
        assertEquals(2, ((RecyclerView) members.findViewById(R.id.giv_head_group_user)).getAdapter().getItemCount());
    }

    @Test
    public void approvesARequestAndAsksToRename() throws Exception {
        // signing in on the app's screen fetches the owner's pending count
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        ((EditText) signIn.findViewById(R.id.edit_mobile)).setText("13800000103");
        ((EditText) signIn.findViewById(R.id.edit_password)).setText("cara103");
        signIn.findViewById(R.id.text_sign_in).performClick();
        // Signing in through the SignIn screen, not AppTestSupport.signIn, is what fills
        // MMContext's pending member count. The wait ends once that count is above zero.
        AppTestSupport.idleUntil(() -> MMContext.context().getPendingMemberCount() > 0);
        int pending = MMContext.context().getPendingMemberCount();

        ActivityController<ManageUnion> controller = Robolectric.buildActivity(ManageUnion.class).setup();
        ManageUnion manage = controller.get();
        AppTestSupport.idleUntil(() -> "Riverside Mums".equals(((TextView) manage.findViewById(R.id.manage_union_name)).getText().toString()));
        TextView pendingText = (TextView) manage.findViewById(R.id.manage_union_pending);
        // The pending line is the resource pattern with the count filled in by MessageFormat.
        assertEquals(MessageFormat.format(manage.getString(R.string.screens1_manage_pending), pending), pendingText.getText().toString());

        // the owner's request page approves Fay; the page tells the app through MMManageGroup.audit
        pendingText.performClick();
        // Tapping the pending line opens CommonWebView. Its WebView is found by class under the
        // decor view, and the loaded URL is fetched directly, since Robolectric's WebView does not
        // render pages.
        Intent pageIntent = shadowOf(manage).getNextStartedActivity();
        CommonWebView page = Robolectric.buildActivity(CommonWebView.class, pageIntent).setup().get();
        WebView web = (WebView) Community.find(page.getWindow().getDecorView(), WebView.class);
        String html = fetch(shadowOf(web).getLastLoadedUrl());
        assertTrue(html, html.contains("Fay: I live by the river too"));
        // the page's Approve link, as its script sends it
        Uri pageUrl = Uri.parse(shadowOf(web).getLastLoadedUrl());
        JsonObject answer = com.google.gson.JsonParser.parseString(fetch("http://" + pageUrl.getAuthority()
                + "/index.php?m=Admin&c=GroupOwner&a=audit&request_id=1301&pass=1&_ts=" + pageUrl.getQueryParameter("_ts")
                + "&_token=" + pageUrl.getQueryParameter("_token") + "&_key=" + pageUrl.getQueryParameter("_key"))).getAsJsonObject();
        assertEquals(0, answer.get("code").getAsInt());
        ((ManageGroupJsInterface) shadowOf(web).getJavascriptInterface("MMManageGroup")).audit("1301");
        // After the audit call through MMManageGroup, pause and resume make the screen show the
        // count again, which must be one lower. User 106 now has group_id 2.
        controller.pause().resume();
        assertEquals(MessageFormat.format(manage.getString(R.string.screens1_manage_pending), pending - 1), pendingText.getText().toString());
        assertEquals(2, Db.i(AppTestSupport.server().db.find("users", "id", 106), "group_id"));

        ((EditText) manage.findViewById(R.id.manage_union_edit_name)).setText("");
        // Saving an empty name only shows the empty-name toast.
        manage.findViewById(R.id.manage_union_save).performClick();
        assertEquals(manage.getString(R.string.screens1_manage_name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) manage.findViewById(R.id.manage_union_edit_name)).setText("Riverside Mums and Dads");
        manage.findViewById(R.id.manage_union_save).performClick();
        AppTestSupport.idleUntil(() -> manage.getString(R.string.screens1_manage_request_sent).equals(ShadowToast.getTextOfLatestToast()));
        // A rename is sent as a change request: a group_changes row holds the new name, while no
        // groups row has that name yet.
        assertEquals("Change request: Pending", ((TextView) manage.findViewById(R.id.manage_union_request_status)).getText().toString());
        assertEquals("Riverside Mums and Dads", Db.s(Community.last("group_changes", "group_id", 2), "group_name"));
        assertNull(AppTestSupport.server().db.find("groups", "group_name", "Riverside Mums and Dads"));
    }

    /**
     * Runs with AppTestSupport.PHONE qualifiers instead of the class's w360dp-h1200dp.
     */
    @Test
    @Config(qualifiers = AppTestSupport.PHONE)
    public void pagesMembersAfterAFailedPageAndPagesSearchResults() {
        // twelve more members: the list and a search for them take two pages of 10
        for (int i = 1; i <= 12; i++) {
            // Twelve users, Zoe 1 to Zoe 12, join union 2; a page holds 10 members, so both the
            // list and a search take two pages.
            JsonObject zoe = new JsonObject();
            zoe.addProperty("name", "Zoe " + i);
            zoe.addProperty("group_id", 2);
            AppTestSupport.server().db.insert("users", zoe);
        }
        AppTestSupport.signIn("13800000101", "amy101");
        MyUnionFriend members = GroupTest.follow("mmlm://members", MyUnionFriend.class);
        RecyclerView list = (RecyclerView) members.findViewById(R.id.giv_head_group_user);
        // Waits for the first load to settle at 13 items before union 2 is removed.
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 13);
        // the second page fails while the union is gone; a further scroll asks for it again
        JsonObject union = AppTestSupport.server().db.find("groups", "id", 2);
        // With union 2's row removed, the next page request fails with the no-union toast.
        // Re-adding it, then scrolling away and back to the end, must request that page again.
        AppTestSupport.server().db.table("groups").remove(union);
        list.scrollToPosition(12);
        Community.frame();
        AppTestSupport.idleUntil(() -> "You are in no union yet".equals(ShadowToast.getTextOfLatestToast()));
        AppTestSupport.server().db.table("groups").add(union);
        list.scrollToPosition(0);
        Community.frame();
        list.scrollToPosition(12);
        Community.frame();
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 13);
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        Community.frame();
        // The last row is Zoe 12, so the retried page was appended after the first.
        assertEquals("Zoe 12", ((TextView) list.findViewHolderForAdapterPosition(last).itemView
                .findViewById(R.id.tv_union_friend_user_name)).getText().toString());

        // a search's second page follows its first, with no member twice
        ((EditText) members.findViewById(R.id.tv_member_search)).setText("zoe");
        ((EditText) members.findViewById(R.id.tv_member_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The first search page gives 1 + 10 items: ten result rows plus one other item.
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 1 + 10);
        list.scrollToPosition(10);
        Community.frame();
        AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 11);
        // After the second page there are 1 + 12 items, so each of the twelve matches appears
        // exactly once.
        assertEquals(1 + 12, list.getAdapter().getItemCount());
        assertNotNull(Community.scrollTo(list, "Zoe 12"));
    }
}
