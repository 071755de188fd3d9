/*
 * Signs in as user 1, opens live trial 922 and checks the viewer's side of it. The
 * EvaluatingFragment opens on its chat page, and a text typed in the viewer box reaches a second
 * IM client logged in as 901 in live922_viewer. That client's reply then shows in the viewer list,
 * and the socket server records a join_live. The appraiser's send box must stay hidden for a
 * viewer, and tearDown closes the live screens after each run.
 */
package oct.mama.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;
import com.tencent.TIMValueCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.EvaluateDetailActivity;
import oct.mama.activity.MainActivity;
import oct.mama.connect.socket.SocketClient;
import oct.mama.fragment.EvaluatingFragment;
import oct.mama.utils.ImMessageUtils;

/** A viewer watches live trial 922, joins both chat rooms and chats with the other viewers. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class LiveViewerTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        // the IM login is kept by the app across screens, not across installs
        ImMessageUtils.getInstance().clear();
    }

    @After
    public void tearDown() {
        LiveScreens.exitApp();
    }

    @Test
    public void viewerJoinsTheLiveAndChats() {
        AppTestSupport.signIn("13800000001", "mama123");
        EvaluateDetailActivity screen = LiveScreens.openLive(922);
        // another viewer in the room
        TIMManager other = TIMManager.getInstanceById("other");
        TIMUser user = new TIMUser();
        user.setIdentifier("901");
        other.login(0, user, "sig", null);
        TIMGroupManager.getInstanceById("other").applyJoinGroup("live922_viewer", "", null);
        List<TIMMessage> received = new ArrayList<>();
        // The && false makes the listener always return false after it stores the messages.
        other.addMessageListener(list -> received.addAll(list) && false);

        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.activity_evaluate_detail_container) instanceof EvaluatingFragment);
        // The page and send box are only checked once the app's client holds the viewer group
        // conversation.
        AppTestSupport.idleUntil(() -> TIMManager.getInstance().getConversation(TIMConversationType.Group, "live922_viewer") != null);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        assertEquals(EvaluatingFragment.PAGE_CHAT, pager.getCurrentItem());

        EditText input = (EditText) screen.findViewById(R.id.etMsg);
        assertTrue(input.isShown());
        // the appraiser's send box is not a viewer's
        AppTestSupport.idleUntil(() -> !screen.findViewById(R.id.et_msg).isShown());
        input.setText("Is it soft?");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Waits for both signs of a sent message: the cleared box and the one message at the other
        // client.
        AppTestSupport.idleUntil(() -> input.getText().length() == 0 && received.size() == 1);
        assertEquals("Is it soft?", ((TIMTextElem) received.get(0).getElement(0)).getText());
        // The sender is "1", the identifier of the signed-in viewer.
        assertEquals("1", received.get(0).getSender());
        assertTrue(LiveScreens.shows(screen.findViewById(R.id.rvMsgViewer), "Is it soft?"));

        TIMMessage reply = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("Very soft");
        reply.addElement(text);
        // The callbacks do nothing; the test sees the reply only through the viewer list.
        other.getConversation(TIMConversationType.Group, "live922_viewer").sendMessage(reply, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage message) {
            }
        });
        // Both texts must be in rvMsgViewer at the same check before the wait ends.
        AppTestSupport.idleUntil(() -> LiveScreens.shows(screen.findViewById(R.id.rvMsgViewer), "Very soft")
                && LiveScreens.shows(screen.findViewById(R.id.rvMsgViewer), "Tulip"));
        // the socket server holds the viewer's join of the live
        AppTestSupport.idleUntil(() -> AppTestSupport.server().db.table("socket_messages").toString().contains("\"join_live\""));
    }
}
