/*
 * Checks the push socket's life cycle by counting the client frames the server logs in its
 * socket_messages table. The test opens MainActivity and waits for a connection and a ping. It
 * then stops the screen and advances the looper five minutes until the old connection closes. When
 * the screen starts again it expects exactly one new signed check_update request and a new
 * SocketClient.token. The static received filters the logged frames by type or action and by their
 * signed flag.
 */
package oct.mama.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import oct.mama.AppTestRunner;
import oct.mama.AppTestSupport;
import oct.mama.activity.MainActivity;
import oct.mama.connect.socket.SocketClient;
import oct.mama.globalVar.MMContext;
import standin.SocketServer;

/** The push socket opens with the main screen, answers the heartbeat, freezes in the background and asks for updates on return. */
@RunWith(AppTestRunner.class)
public class SocketClientTest {

    @Before
    public void setUp() {
        // Called before each test with its result dropped; only its effect on the server matters.
        AppTestSupport.server();
    }

    /** Frames the server received from clients with the given action (or type when action is null), signed or not (null: either). */
    static int received(String type, String action, Boolean signed) {
        int count = 0;
        synchronized (AppTestSupport.server().db) {
            for (JsonElement e : AppTestSupport.server().db.table("socket_messages")) {
                JsonObject m = e.getAsJsonObject();
                // With no action, a frame matches on type, and only when it has no service field,
                // so a ping counts but a service request does not. With an action, the action
                // field alone decides.
                boolean matches = action == null ? type.equals(m.get("type").getAsString()) && !m.has("service")
                        : m.has("action") && action.equals(m.get("action").getAsString());
                // A null signed accepts both values; otherwise the frame's signed flag must equal
                // it.
                count += matches && (signed == null || m.get("signed").getAsBoolean() == signed) ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void connectsFreezesAndChecksForUpdates() {
        SocketServer socket = AppTestSupport.server().socket;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.idleUntil(() -> socket.isOpen(SocketClient.token) && received("ping", null, null) > 0);
        // The first connection's token, kept to tell it apart from the one opened on return.
        String connection = SocketClient.token;
        // Baseline, so that the return is expected to add exactly one signed request.
        int updates = received("request", "check_update", true);

        main.pause().stop();
        // Five minutes of looper time while stopped lets the app's timers run until the server
        // sees the connection closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        AppTestSupport.idleUntil(() -> !socket.isOpen(connection));

        main.start();
        AppTestSupport.idleUntil(() -> received("request", "check_update", true) == updates + 1);
        // A different token shows that the socket was reopened rather than resumed.
        AppTestSupport.idleUntil(() -> socket.isOpen(SocketClient.token) && !connection.equals(SocketClient.token));
        // the server's newer recommendation comes back as the discovery time line
        AppTestSupport.idleUntil(() -> MMContext.context().getDiscoveryServerTime() >= 1500000000L);
        assertTrue(MMContext.context().getDiscoveryServerTime() >= 1500000000L);
        // No unsigned check_update was sent at any point in the test.
        assertEquals(0, received("request", "check_update", false));
    }
}
