/*
 * Calls the account API's login through ApiInvoker, with a Replies handler that records each
 * result, to check three paths. Signed out, the call fails at once with code -3 and a toast.
 * Signed in, the server returns the user. With a wrong salt, the server's 100001 clears the
 * session and starts SignIn. A wrong password entered on the SignIn screen shows the server's
 * message. The second test opens the discovery tab twice; by holding the server's db monitor, it
 * checks that the second tab shows the cached item count while its refresh is still running.
 */
package oct.mama.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.MainActivity;
import oct.mama.activity.SignIn;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IAccountApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.ImplicitLoginResult;
import oct.mama.apiResult.SignInResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.globalVar.MMContext;
import oct.mama.refresh.SuperRefreshLayout;
import oct.mama.utils.FileUtils;
import oct.mama.utils.SharedPreferencesUtils;

/** API calls are signed, errors reach the user, and CACHE_API replies show before the network answers. */
@RunWith(AppTestRunner.class)
public class ApiCallTest {

    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    /** Keeps what the call hands back, as the app's handlers do. */
    static class Replies extends GenericResultResponseHandler<ImplicitLoginResult> {
        /**
         * Successes and failures both land here, in the order the handler receives them.
         */
        final List<GenericResult> got = new ArrayList<>();

        Replies(Context context) {
            super(ImplicitLoginResult.class, context, false, TYPE_NORMAL);
        }

        @Override
        public void onSuccess(ImplicitLoginResult result) {
            got.add(result);
        }

        @Override
        public void onFailure(GenericResult result) {
            // The base handling runs first, so its toast or sign-out has happened before the
            // result is recorded.
            super.onFailure(result);
            got.add(result);
        }
    }

    static Replies login() {
        Replies replies = new Replies(RuntimeEnvironment.getApplication());
        // The reply may come later through replies, so callers wait on got before reading it.
        ApiInvoker.getInvoker(IAccountApi.class).login(RuntimeEnvironment.getApplication(), null, replies);
        return replies;
    }

    @Test
    public void signedCallsPassAndBadSignaturesSignOut() {
        // signed out: a sign-in-only action is not sent, the handler hears at once that the login expired
        Replies anonymous = login();
        // The result is present without any idling, so this failure is reported synchronously.
        assertEquals(-3, anonymous.got.get(0).getCode());
        assertEquals("您的登录已经失效，请登录后再试！", ShadowToast.getTextOfLatestToast());

        SignInResult me = AppTestSupport.signIn("13800000001", "mama123");
        Replies signed = login();
        AppTestSupport.idleUntil(() -> !signed.got.isEmpty());
        // The cast holds because only onSuccess adds ImplicitLoginResult values.
        ImplicitLoginResult reply = (ImplicitLoginResult) signed.got.get(0);
        assertEquals(0, reply.getCode());
        assertEquals(me.getUserId(), reply.getUserId());
        assertEquals(me.getUserName(), reply.getUserName());

        // a key the server does not accept: 100001 ends the login and opens sign-in
        MMContext.context().setSalt("not-the-salt");
        login();
        AppTestSupport.idleUntil(() -> !MMContext.context().hasLogin());
        assertEquals("Please sign in again", ShadowToast.getTextOfLatestToast());
        // The saved context is emptied to an empty string.
        assertEquals("", SharedPreferencesUtils.getPreferenceValue("mm_context"));
        assertEquals(SignIn.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // any other error code shows the server's message
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        ((EditText) signIn.findViewById(R.id.edit_mobile)).setText("13800000001");
        ((EditText) signIn.findViewById(R.id.edit_password)).setText("wrong");
        signIn.findViewById(R.id.text_sign_in).performClick();
        // Polled because the sign-in request goes to the server before the toast appears.
        AppTestSupport.idleUntil(() -> "Wrong mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MMContext.context().hasLogin());
    }

    @Test
    public void cachedReplyShowsBeforeTheNetworkAnswers() {
        // the discovery tab asks with CACHE_API: its first reply is kept
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        first.findViewById(R.id.discovery).performClick();
        View tab = TabsTest.shown(first).getView();
        // Waits both for the discover request's cache entry and for the refresh to end, so the
        // count read next is the one from the network reply.
        AppTestSupport.idleUntil(() -> FileUtils.getCacheData("m=App&c=ActivityChannel&a=discover") != null
                && !((SuperRefreshLayout) tab.findViewById(R.id.refreshLayout)).isRefreshing());
        int items = ((RecyclerView) tab.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
        assertTrue(items > 0);

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        SuperRefreshLayout refresh;
        // the server holds the reply back while the tab shows
        synchronized (AppTestSupport.server().db) {
            // Everything in this block runs before the server can answer, so the refresh is still
            // running and the items can only come from the cache.
            next.findViewById(R.id.discovery).performClick();
            View nextTab = TabsTest.shown(next).getView();
            refresh = (SuperRefreshLayout) nextTab.findViewById(R.id.refreshLayout);
            assertTrue(refresh.isRefreshing());
            assertEquals(items, ((RecyclerView) nextTab.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        }
        // Once the monitor is released, the network reply ends the refresh.
        AppTestSupport.idleUntil(() -> !refresh.isRefreshing());
    }
}
