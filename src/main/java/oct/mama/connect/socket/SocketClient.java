/*
 * Keeps one MINA connection, its retry timer and a buffer of unsent messages behind a single
 * instance. The public calls only queue tasks on one executor thread, so session, connector,
 * frozen and the buffer change on that thread alone; the close listener, run on MINA's thread,
 * reaches only scheduleReconnect, whose flag sits under the object's lock. doConnect builds the
 * connector on first use, blocks until the connect ends, flushes the buffer on success and
 * otherwise arranges one retry.
 */
package oct.mama.connect.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import oct.mama.globalVar.BroadcastActions;
import oct.mama.globalVar.MobileConfig;
import oct.mama.globalVar.MyApplication;
import oct.mama.utils.LogUtils;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFutureListener;
import org.apache.mina.core.future.CloseFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.keepalive.KeepAliveFilter;
import org.apache.mina.filter.keepalive.KeepAliveRequestTimeoutHandler;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * The app's push socket (MINA) to SOCKET_IP:SOCKET_PORT of the manifest. Frames are JSON (see
 * FrameEncoder/FrameDecoder), kept alive by HeartbeatMessageFactory pings; incoming messages go to
 * SocketClientHandler. The connection is dropped by freeze() while the app is in the background and
 * comes back with the next connect() or sendMsg().
 */
public class SocketClient {

    /**
     * Connection token and salt from the server's ping (SOCKET_CHANGE broadcast); FrameEncoder signs
     * outgoing frames with them.
     */
    public static String token;
    public static String salt;

    /**
     * Bound on each connect attempt; because doConnect waits for it, every task queued behind may
     * wait up to this long.
     */
    private static final long CONNECT_TIMEOUT_MILLIS = 10 * 1000;
    /**
     * After 60 seconds with no reads and no writes a heartbeat goes out; with no answer within 30
     * seconds the filter closes the session, which fires the close listener and a retry.
     */
    private static final int HEARTBEAT_INTERVAL_SECONDS = 60;
    private static final int HEARTBEAT_TIMEOUT_SECONDS = 30;
    private static final long RECONNECT_DELAY_SECONDS = 30;

    private static SocketClient client;

    /**
     * Every connection step runs on this one thread, in call order.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "socket-client");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Built on the first doConnect, reused by every later attempt, disposed and nulled only by
     * shutdown().
     */
    private NioSocketConnector connector;
    private IoSession session;
    /**
     * Starts true, so nothing connects until connect() or sendMsg() clears it; doConnect returns
     * at once while it is set.
     */
    private boolean frozen = true;
    /**
     * At most one retry is pending while this is true; guarded by this object's lock, as
     * scheduleReconnect is also called from MINA's thread.
     */
    private boolean reconnectScheduled = false;

    /**
     * Messages sent while not connected, written once the connection is up.
     */
    private final List<String> pendingMessages = new ArrayList<String>();

    private BroadcastReceiver socketChangeReceiver;

    private SocketClient() {
    }

    public static synchronized SocketClient getClient() {
        if (client == null) {
            client = new SocketClient();
        }
        return client;
    }

    public void connect() {
        // Runs on the caller's thread before the task is queued; repeat calls keep the first
        // receiver.
        registerBroadcast();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                frozen = false;
                doConnect();
            }
        });
    }

    /**
     * Sends a JSON message; while disconnected it waits for the connection, which is (re)opened.
     */
    public void sendMsg(final String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (isConnected()) {
                    session.write(json);
                } else {
                    // Buffered before connecting: sending A then B while the server is down leaves
                    // both buffered, the second failed attempt finds a retry pending, and that
                    // retry writes A then B.
                    pendingMessages.add(json);
                    frozen = false;
                    doConnect();
                }
            }
        });
    }

    /**
     * Closes the connection until the next connect() or sendMsg().
     */
    public void freeze() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Set before closing, so the retry fired by the close listener finds frozen and
                // does not reconnect.
                frozen = true;
                closeSession();
            }
        });
    }

    /**
     * Closes the connection and releases the connector; pending messages are dropped.
     */
    public void shutdown() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                frozen = true;
                pendingMessages.clear();
                closeSession();
                if (connector != null) {
                    connector.dispose();
                    // A later connect() builds a fresh connector, as doConnect creates one when
                    // this is null.
                    connector = null;
                }
            }
        });
    }

    /**
     * Stops listening for token changes.
     */
    public void clearBroadcast() {
        // token and salt keep their last values after the receiver is removed.
        if (socketChangeReceiver != null) {
            LocalBroadcastManager.getInstance(MyApplication.getMyApplicationContext()).unregisterReceiver(socketChangeReceiver);
            socketChangeReceiver = null;
        }
    }

    private void registerBroadcast() {
        if (socketChangeReceiver != null) {
            return;
        }
        socketChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                token = intent.getStringExtra(BroadcastActions.SOCKET_DATA_TOKEN);
                salt = intent.getStringExtra(BroadcastActions.SOCKET_DATA_SALT);
            }
        };
        LocalBroadcastManager.getInstance(MyApplication.getMyApplicationContext())
                .registerReceiver(socketChangeReceiver, new IntentFilter(BroadcastActions.SOCKET_CHANGE));
    }

    private boolean isConnected() {
        return session != null && session.isConnected();
    }

    /**
     * Runs on the executor thread only.
     */
    private void doConnect() {
        // Returns with no retry scheduled, so a missing address or port ends the retry chain until
        // connect() or sendMsg() runs again.
        if (isConnected() || frozen || TextUtils.isEmpty(MobileConfig.SOCKET_IP) || MobileConfig.SOCKET_PROT <= 0) {
            return;
        }
        if (connector == null) {
            connector = new NioSocketConnector();
            connector.setConnectTimeoutMillis(CONNECT_TIMEOUT_MILLIS);
            connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new FrameCodecFactory()));
            KeepAliveFilter heartbeat = new KeepAliveFilter(new HeartbeatMessageFactory(), IdleStatus.BOTH_IDLE,
                    KeepAliveRequestTimeoutHandler.CLOSE, HEARTBEAT_INTERVAL_SECONDS, HEARTBEAT_TIMEOUT_SECONDS);
            // Idle events stop at the keep-alive filter and never reach SocketClientHandler.
            heartbeat.setForwardEvent(false);
            connector.getFilterChain().addLast("heartbeat", heartbeat);
            connector.setHandler(new SocketClientHandler());
        }
        try {
            ConnectFuture future = connector.connect(new InetSocketAddress(MobileConfig.SOCKET_IP, MobileConfig.SOCKET_PROT));
            // Blocks this thread until the connect succeeds, fails or times out; getSession() then
            // throws a RuntimeIoException on failure, caught below.
            future.awaitUninterruptibly();
            session = future.getSession();
        } catch (RuntimeException e) {
            LogUtils.printLogE("socket connect failed: " + e);
            session = null;
        }
        if (!isConnected()) {
            scheduleReconnect();
            return;
        }
        // Added per session; it fires on every close, including ones from freeze(), shutdown() and
        // the heartbeat timeout.
        session.getCloseFuture().addListener(new IoFutureListener<CloseFuture>() {
            @Override
            public void operationComplete(CloseFuture future) {
                // a connection lost while wanted is opened again
                scheduleReconnect();
            }
        });
        for (String message : pendingMessages) {
            session.write(message);
        }
        pendingMessages.clear();
    }

    private void scheduleReconnect() {
        // Check and set under one lock, so the executor and MINA's thread together schedule only
        // one retry.
        synchronized (this) {
            if (reconnectScheduled) {
                return;
            }
            reconnectScheduled = true;
        }
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                synchronized (SocketClient.this) {
                    // Cleared before doConnect, so a failure inside it can schedule the next
                    // retry.
                    reconnectScheduled = false;
                }
                doConnect();
            }
        }, RECONNECT_DELAY_SECONDS, TimeUnit.SECONDS);
    }

    private void closeSession() {
        if (session != null) {
            // Closes without flushing queued writes; nulling the field makes isConnected() false
            // at once.
            session.closeNow();
            session = null;
        }
    }
}
