/*
 * Signs in as the appraiser, user 2, and checks that the live screen for trial 922 sends typed
 * text and picked photos to the appraiser's IM group. A second IM client, got by the id "viewer",
 * logs in as user 1, joins live922_appraiser and adds every message it receives to a list that the
 * assertions count. setUp clears the app's IM state so the screen logs in afresh, and tearDown
 * closes the live screens.
 */
package oct.mama.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;

import com.tencent.TIMConversationType;
import com.tencent.TIMGroupManager;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.R;
import oct.mama.activity.EvaluateDetailActivity;
import oct.mama.model.CustomIMMedia;
import oct.mama.utils.ImMessageUtils;

/** The appraiser of live trial 922 broadcasts text and photos to the viewers. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AppraiserTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
        // The IM login lives in this singleton, so clearing it keeps the session of an earlier
        // test from being reused.
        ImMessageUtils.getInstance().clear();
    }

    @After
    public void tearDown() {
        LiveScreens.exitApp();
    }

    @Test
    public void appraiserBroadcastsText() throws Exception {
        AppTestSupport.signIn("13800000002", "mama456");
        EvaluateDetailActivity screen = LiveScreens.openLive(922);
        // a viewer in the appraiser's room
        TIMManager viewer = TIMManager.getInstanceById("viewer");
        TIMUser user = new TIMUser();
        user.setIdentifier("1");
        viewer.login(0, user, "sig", null);
        TIMGroupManager.getInstanceById("viewer").applyJoinGroup("live922_appraiser", "", null);
        List<TIMMessage> received = new ArrayList<>();
        // The lambda collects every message, and the && false makes it always return false,
        // whatever addAll returns.
        viewer.addMessageListener(list -> received.addAll(list) && false);

        // The app's own client must have the group conversation and the send box must be inflated
        // before a send can reach the room.
        AppTestSupport.idleUntil(() -> TIMManager.getInstance().getConversation(TIMConversationType.Group, "live922_appraiser") != null
                && screen.findViewById(R.id.et_msg) != null);
        EditText input = (EditText) screen.findViewById(R.id.et_msg);
        assertTrue(input.isShown());
        input.setText("Seams are strong");
        // Sending is started by the Enter key's ACTION_UP; no button is pressed.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppTestSupport.idleUntil(() -> received.size() == 1);
        assertEquals("Seams are strong", ((TIMTextElem) received.get(0).getElement(0)).getText());
        // The sender is "2", the identifier of the signed-in appraiser.
        assertEquals("2", received.get(0).getSender());
        AppTestSupport.idleUntil(() -> LiveScreens.shows(screen.findViewById(R.id.rv_msg_appraiser), "Seams are strong"));
        // The box is cleared only after a successful send, which is why this is checked after the
        // message arrived.
        assertTrue(input.getText().length() == 0);

        // an empty text is refused
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // A refused send produces no message to wait for, so the test idles a fixed 300 ms;
        // showedToast looks at every toast shown so far.
        AppTestSupport.idleFor(300);
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.msg_null)));
        // The count is still 1: the empty text never reached the group.
        assertEquals(1, received.size());

        // a photo chosen in the picker goes to the room
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seam.jpg");
        // Three bytes are enough because only the file's path travels in the image element.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        CustomIMMedia media = new CustomIMMedia();
        media.setPictureUrl(photo.getPath());
        Intent picked = new Intent().putParcelableArrayListExtra("IM_MULTI_MEDIA", new ArrayList<>(Collections.singletonList(media)));
        Fragment live = screen.getSupportFragmentManager().findFragmentById(R.id.activity_evaluate_detail_container);
        // The picker's result is handed straight to the child fragment in fl_fragment with request
        // code 600, as if the picker activity had returned.
        live.getChildFragmentManager().findFragmentById(R.id.fl_fragment).onActivityResult(600, Activity.RESULT_OK, picked);
        AppTestSupport.idleUntil(() -> received.size() == 2);
        // The second message carries the local file path unchanged.
        assertEquals(photo.getPath(), ((TIMImageElem) received.get(1).getElement(0)).getPath());
    }
}
