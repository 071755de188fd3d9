/*
 * Adds the older appraiser and viewer chat fragments on top of the live screen for trial 922 and
 * checks that each one lists the text sent to its own group. send logs a separate IM client in,
 * joins the given room and sends one text, so both rooms get messages from clients other than the
 * signed-in viewer. The app's own client must be in live922_viewer before the fragments start
 * their conversations.
 */
package oct.mama.live;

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
import org.robolectric.annotation.Config;

import java.util.HashMap;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.activity.EvaluateDetailActivity;
import oct.mama.fragment.LiveChatAppraiserFragment;
import oct.mama.fragment.LiveChatViewerFragment;
import oct.mama.utils.ImMessageUtils;

/** The old live chat lists show what the appraiser and the viewers send to the rooms. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OldLiveChatTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        ImMessageUtils.getInstance().clear();
    }

    @After
    public void tearDown() {
        LiveScreens.exitApp();
    }

    /**
     * Logs the named client in on every call and sends with empty callbacks, so the result shows
     * only in the fragments' lists.
     */
    private static void send(String client, String identifier, String room, String words) {
        TIMManager im = TIMManager.getInstanceById(client);
        TIMUser user = new TIMUser();
        user.setIdentifier(identifier);
        im.login(0, user, "sig", null);
        TIMGroupManager.getInstanceById(client).applyJoinGroup(room, "", null);
        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText(words);
        message.addElement(text);
        im.getConversation(TIMConversationType.Group, room).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage m) {
            }
        });
    }

    @Test
    public void oldChatShowsBothRooms() {
        AppTestSupport.signIn("13800000001", "mama123");
        // the viewer is signed in to the IM and in both rooms
        EvaluateDetailActivity screen = LiveScreens.openLive(922);
        AppTestSupport.idleUntil(() -> TIMManager.getInstance().getConversation(TIMConversationType.Group, "live922_viewer") != null);
        LiveChatAppraiserFragment appraiserChat = new LiveChatAppraiserFragment();
        LiveChatViewerFragment viewerChat = new LiveChatViewerFragment();
        // commitNow attaches both fragments and creates their views at once, before
        // initConversation is called on them.
        screen.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, appraiserChat).add(android.R.id.content, viewerChat).commitNow();
        // The appraiser fragment takes two more arguments, given here as false and an empty map.
        appraiserChat.initConversation(false, "live922_appraiser", new HashMap<>());
        viewerChat.initConversation("live922_viewer");
        // The pause lets both conversations get set up, so the messages sent next are not missed.
        AppTestSupport.idleFor(500);

        // Each room gets its message from its own client: appraiser 2 in the appraiser room and
        // viewer 901 in the viewer room.
        send("appraiser", "2", "live922_appraiser", "The zip runs smoothly");
        send("viewer", "901", "live922_viewer", "Which size?");
        AppTestSupport.idleUntil(() -> LiveScreens.shows(appraiserChat.getView(), "The zip runs smoothly")
                && LiveScreens.shows(viewerChat.getView(), "Which size?"));
    }
}
