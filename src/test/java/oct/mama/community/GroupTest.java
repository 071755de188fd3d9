/*
 * Drives the union screens as real activities against the app server. Links are followed from a
 * blank page, and each started intent is checked for its target before that screen is launched
 * with it. Outcomes are read from views, toasts and the server's tables. The server is started
 * before each test and the user signed out after it, and every test reaches its screens through
 * the follow and start helpers.
 */
package oct.mama.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import org.robolectric.shadows.ShadowToast;

import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.JoinUnionApply;
import oct.mama.activity.SearchUnion;
import oct.mama.activity.SearchUnionResultActivity;
import oct.mama.activity.UnionCreate;
import oct.mama.activity.UnionDetails;
import oct.mama.activity.UnionInviteFriend;
import oct.mama.activity.UnionPending;
import oct.mama.activity.ViewInviteActivity;
import oct.mama.alert.ChooseShareWindow;
import oct.mama.utils.ConnectUtils;
import standin.Db;

/** Finding a union, applying, creating one, inviting friends and joining from an invitation. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    /**
     * The Application that Robolectric built for this test, used to create intents, grant
     * permissions, reach the location service and read popup windows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Starts the server before any screen sends a request.
        AppTestSupport.server();
    }

    @After
    public void tearDown() {
        // Signs out so that no login carries into the next test.
        AppTestSupport.signOut();
    }

    /** Opens an app link as a page of the app does; the screen it starts. */
    static <T extends android.app.Activity> T follow(String link, Class<T> screen) {
        // A plain Activity serves as the page that handles the link; the screen the link opens is
        // then read from its shadow as a started intent.
        android.app.Activity page = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ConnectUtils.handleMmlmUri(page, link);
        return start(shadowOf(page).getNextStartedActivity(), screen);
    }

    static <T extends android.app.Activity> T start(Intent intent, Class<T> screen) {
        // Fails unless the intent names the expected screen, then builds that screen with the
        // intent and runs it through setup.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static JsonObject request(int user) {
        // The newest group_requests row for the user, as found by Community.last.
        return Community.last("group_requests", "user_id", user);
    }

    @Test
    public void findsUnionsByNameAndNearby() {
        AppTestSupport.signIn("13800000102", "bella102");
        // The search link opens the search entry screen, and the result screen is then built from
        // the intent that entry starts.
        SearchUnion entry = follow("mmlm://group_search", SearchUnion.class);
        ActivityController<SearchUnionResultActivity> controller = Robolectric.buildActivity(SearchUnionResultActivity.class,
                shadowOf(entry).getNextStartedActivity()).setup();
        SearchUnionResultActivity screen = controller.get();
        // Waits until the recommended list has a row for the named union; the GPS prompt is still
        // shown because no location exists yet.
        AppTestSupport.idleUntil(() -> Community.row(screen.findViewById(R.id.search_union_recommend_list), "Maple Parents") != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gps_setting).getVisibility());

        // with a location the nearest union comes first
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Granting the permission, enabling the provider and setting a last known fix give the
        // screen a location in Shanghai. The pause and resume cycle is what makes the screen look
        // for a location again.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location shanghai = new Location(LocationManager.GPS_PROVIDER);
        shanghai.setLatitude(31.2);
        shanghai.setLongitude(121.5);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, shanghai);
        controller.pause().resume();
        ListView nearby = (ListView) screen.findViewById(R.id.gps_listview);
        AppTestSupport.idleUntil(() -> nearby.getCount() > 0);
        // With a location the prompt is gone, and the first nearby row must be the nearest union.
        assertEquals(View.GONE, screen.findViewById(R.id.gps_setting).getVisibility());
        assertEquals("Riverside Mums", ((TextView) Community.frameAndGet(nearby, 0).findViewById(R.id.tv_group_name)).getText().toString());

        EditText keyword = (EditText) screen.findViewById(R.id.search_union_keyword);
        // Searching with an empty keyword is refused with a toast and starts nothing.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(screen.getString(R.string.screens2_search_union_empty_keyword), ShadowToast.getTextOfLatestToast());
        keyword.setText("river");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A non-empty keyword starts a new SearchUnion screen, which here lists exactly one match.
        SearchUnion results = start(shadowOf(screen).getNextStartedActivity(), SearchUnion.class);
        AppTestSupport.idleUntil(() -> results.findViewById(R.id.search_union_had_union_listview) != null);
        ListView found = (ListView) results.findViewById(R.id.search_union_had_union_listview);
        assertEquals(1, found.getCount());
        found.performItemClick(null, 0, 0);
        // Clicking the match passes group id 2 to the details screen as a string extra.
        assertEquals("2", shadowOf(results).getNextStartedActivity().getStringExtra(UnionDetails.GROUP_ID));

        SearchUnion none = start(new Intent(app, SearchUnion.class).putExtra("keyword", "zzz"), SearchUnion.class);
        AppTestSupport.idleUntil(() -> none.findViewById(R.id.text_no_keyword) != null);
        // A keyword with no matches leaves the empty-result text showing that keyword.
        assertEquals("Results for: zzz", ((TextView) none.findViewById(R.id.text_no_keyword)).getText().toString());
    }

    @Test
    public void viewsAUnionAndAppliesToJoin() {
        AppTestSupport.signIn("13800000102", "bella102");
        // The group id is given as a string extra, in the same way the search screen passes it.
        UnionDetails details = start(new Intent(app, UnionDetails.class).putExtra(UnionDetails.GROUP_ID, "2"), UnionDetails.class);
        TextView name = (TextView) details.findViewById(R.id.group_name);
        // The details arrive later, so the test waits for the union name before reading the other
        // fields.
        AppTestSupport.idleUntil(() -> "Riverside Mums".equals(name.getText().toString()));
        // Only the end of the description and part of the owner line are compared, since the views
        // may put text around the server's values.
        assertTrue(((TextView) details.findViewById(R.id.description)).getText().toString().endsWith("Walks, picnics and baby talk."));
        assertTrue(((TextView) details.findViewById(R.id.detail_about_master)).getText().toString().contains("Cara"));
        // the union has no new product: its block hides with its fields
        assertFalse(details.findViewById(R.id.product_name).isShown());

        // Join opens the apply form, and submitting it without a personal note is refused with a
        // warning toast.
        details.findViewById(R.id.button_join).performClick();
        JoinUnionApply apply = start(shadowOf(details).getNextStartedActivity(), JoinUnionApply.class);
        apply.findViewById(R.id.joinunion_apply_button).performClick();
        assertEquals(apply.getString(R.string.mm_join_group_personal_info_warning), ShadowToast.getTextOfLatestToast());
        ((EditText) apply.findViewById(R.id.joinunion_personal_edit)).setText("I walk by the river every day");
        apply.findViewById(R.id.joinunion_apply_button).performClick();
        // peekNextStartedActivity reads without consuming, so the following getNextStartedActivity
        // still returns the pending screen's intent.
        AppTestSupport.idleUntil(() -> shadowOf(apply).peekNextStartedActivity() != null);
        UnionPending pending = start(shadowOf(apply).getNextStartedActivity(), UnionPending.class);
        TextView group = (TextView) pending.findViewById(R.id.apply_group);
        // The pending screen loads its text from the server, including the owner's contact line.
        AppTestSupport.idleUntil(() -> "You asked to join Riverside Mums".equals(group.getText().toString()));
        assertEquals("Add the owner Cara on WeChat: cara_wx",
                ((TextView) pending.findViewById(R.id.union_pending_result)).getText().toString());
        // The server keeps the request as pending for group 2.
        assertEquals("pending", Db.s(request(102), "status"));
        assertEquals(2, Db.i(request(102), "group_id"));

        // asking again only shows the request already waiting
        int requests = AppTestSupport.server().db.table("group_requests").size();
        // The repeat goes through the same form, and the row count taken before it must stay the
        // same.
        apply.findViewById(R.id.joinunion_apply_button).performClick();
        // The earlier intent was already consumed, so this waits for the one the repeat starts.
        AppTestSupport.idleUntil(() -> shadowOf(apply).peekNextStartedActivity() != null);
        assertEquals(apply.getString(R.string.mm_join_group_already_waiting), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, AppTestSupport.server().db.table("group_requests").size());
    }

    @Test
    public void createsAUnion() {
        AppTestSupport.signIn("13800000107", "gina107");
        UnionCreate create = start(new Intent(app, UnionCreate.class), UnionCreate.class);
        ((EditText) create.findViewById(R.id.name)).setText("Gina Li");
        ((EditText) create.findViewById(R.id.wechat)).setText("gina_wx");
        ((EditText) create.findViewById(R.id.email)).setText("gina@example.com");
        // With the contacts filled in but no union name, the form refuses the submit with a toast.
        create.findViewById(R.id.union_create_submission).performClick();
        assertEquals("联盟名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.union_create_union_name)).setText("Little Steps");
        ((EditText) create.findViewById(R.id.union_create_description)).setText("Toddlers learning to walk");
        create.findViewById(R.id.union_create_submission).performClick();
        // Once the reply arrives the union name view is present and the apply block is hidden.
        AppTestSupport.idleUntil(() -> create.findViewById(R.id.union_name) != null);
        assertEquals("Little Steps", ((TextView) create.findViewById(R.id.union_name)).getText().toString());
        assertEquals(View.GONE, create.findViewById(R.id.union_create_apply).getVisibility());
        // The server stores the union under owner 107 with status Pending and the contact details
        // given.
        JsonObject held = Community.last("groups", "group_owner", 107);
        assertEquals("Little Steps", Db.s(held, "group_name"));
        assertEquals("Pending", Db.s(held, "status"));
        assertEquals("gina_wx", Db.s(held, "admin_wechat"));
        assertEquals("gina@example.com", Db.s(held, "admin_email"));

        // A second create by the same user passes the form with every field set to x, but the
        // reply refuses it and the apply block stays visible.
        UnionCreate again = start(new Intent(app, UnionCreate.class), UnionCreate.class);
        for (int id : new int[] {R.id.name, R.id.wechat, R.id.email, R.id.union_create_union_name, R.id.union_create_description}) {
            ((EditText) again.findViewById(id)).setText("x");
        }
        again.findViewById(R.id.union_create_submission).performClick();
        AppTestSupport.idleUntil(() -> "You have created or joined a union already".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, again.findViewById(R.id.union_create_apply).getVisibility());
    }

    @Test
    public void invitesFriendsThroughWeChat() {
        AppTestSupport.signIn("13800000103", "cara103");
        Community.installWeChat();
        // The invite link opens the invite screen; the share button shows only after the union
        // data has loaded.
        UnionInviteFriend invite = follow("mmlm://invite", UnionInviteFriend.class);
        View share = invite.findViewById(R.id.union_invite_friend_share);
        AppTestSupport.idleUntil(() -> share.getVisibility() == View.VISIBLE);
        assertEquals("Invite friends to Riverside Mums",
                ((TextView) invite.findViewById(R.id.invite_friend_group_name)).getText().toString());
        share.performClick();
        // The share choice window is read back as the application's latest PopupWindow.
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        // Picking the chat option shares the invite and reports success with a toast.
        window.getContentView().findViewById(R.id.wechat_user_layout).performClick();
        AppTestSupport.idleUntil(() -> invite.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
        // The thread that handed the share on ends with it.
        AppTestSupport.idleUntil(() -> {
            // Scans every live thread's stack. The wait ends when no frame belongs to
            // ChooseShareWindow or to a nested class of it, whose names share that prefix.
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                for (StackTraceElement frame : stack) {
                    if (frame.getClassName().startsWith(ChooseShareWindow.class.getName())) {
                        return false;
                    }
                }
            }
            return true;
        });
    }

    @Test
    public void joinsFromAnInvitationLink() {
        AppTestSupport.signIn("13800000108", "hana108");
        // An http invite link on the server's own port that carries an invite code; handleMmlmUri
        // turns it into the invitation screen.
        String link = "http://127.0.0.1:" + AppTestSupport.server().port() + "/index.php?m=App&c=Utils&a=invite&inviteCode=RIV002";
        ViewInviteActivity invitation = follow(link, ViewInviteActivity.class);
        TextView text = (TextView) invitation.findViewById(R.id.invite_you_to_join);
        // The inviter and union names come from the server, and the wait ends once the text is
        // filled in.
        AppTestSupport.idleUntil(() -> "Cara invites you to join Riverside Mums".equals(text.getText().toString()));
        // Accepting the invitation opens the same apply form used for a normal request.
        invitation.findViewById(R.id.invited_btn).performClick();
        JoinUnionApply apply = start(shadowOf(invitation).getNextStartedActivity(), JoinUnionApply.class);
        ((EditText) apply.findViewById(R.id.joinunion_personal_edit)).setText("Cara's neighbour");
        apply.findViewById(R.id.joinunion_apply_button).performClick();
        AppTestSupport.idleUntil(() -> shadowOf(apply).peekNextStartedActivity() != null);
        assertEquals(UnionPending.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        // The stored request records user 103 as the one who sent the invitation.
        assertEquals(103, Db.i(request(108), "invited_by"));

        // An unknown invite code finishes the screen and shows a toast.
        ViewInviteActivity stale = follow("mmlm://invited?inviteCode=NOPE99", ViewInviteActivity.class);
        // isFinishing becomes true once the screen has called finish.
        AppTestSupport.idleUntil(stale::isFinishing);
        assertEquals("This invitation is no longer valid", ShadowToast.getTextOfLatestToast());
    }
}
