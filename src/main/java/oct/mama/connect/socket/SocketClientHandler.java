/*
 * Receives decoded server messages on the MINA session and turns them into app actions.
 * Notifications are parsed into SocketNotificationModel and then update the shared context, open a
 * dialog activity, or go out as local broadcasts. Responses are picked by business key, parsed and
 * broadcast. Life-cycle callbacks mostly log and defer to IoHandlerAdapter, except sessionClosed,
 * which also closes the session at once and waits on its close future. Every parse uses the shared
 * Gson from JsonParserFactory, and every broadcast goes through one LocalBroadcastManager, so only
 * receivers inside this app process see them.
 */
package oct.mama.connect.socket;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.IOException;

import oct.mama.activity.PushDialogActivity;
import oct.mama.apiResult.SocketMessageResult;
import oct.mama.connect.JsonParserFactory;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.LiveEvaluatesModel;
import oct.mama.model.SocketNotificationModel;
import oct.mama.utils.LogUtils;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

public class SocketClientHandler extends IoHandlerAdapter {

    /**
     * Fetched once from the application context when the handler is created, and reused for every
     * broadcast below.
     */
    private LocalBroadcastManager mManager = LocalBroadcastManager.getInstance(MyApplication.getMyApplicationContext());

    /**
     * Called when a session was opened.
     *
     * @param session the new session
     */
    @Override
    public void sessionOpened(IoSession session) throws Exception {
        LogUtils.printLogE("sessionOpened() called with: " + "session = [" + session + "]");
        super.sessionOpened(session);
    }

    /**
     * Called when a connection with a remote host was closed.
     * 连接断开时 会促发该事件
     *
     * @param session the closed session
     */
    @Override
    public void sessionClosed(IoSession session) throws Exception {
        LogUtils.printLogE("sessionClosed() called with: " + "session = [" + session + "]");
        super.sessionClosed(session);
        if (session != null) {
            // closeNow closes without flushing pending writes.
            session.closeNow();
            // Sets the received event so that CloseFuture.join return immediately.
            session.getCloseFuture().setClosed();
            // Waits for this future to be ready.
            session.getCloseFuture().awaitUninterruptibly();

        }

    }

    /**
     * 异常时促发该事件， 可以做异常处理
     *
     * @param session the current session
     * @param cause   the exception cause
     */
    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        LogUtils.printLogE(
                "exceptionCaught() called with: " + "session = [" + session + "], cause = [" +
                        cause + "]");
        super.exceptionCaught(session, cause);
    }

    /**
     * 消息处理
     * 收到数据时 会促发该事件 主要接受服务器端发送过来的信息
     *
     * @param session the current session
     * @param message the received message
     */
    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        // Only SocketMessageResult objects, which FrameDecoder produces for code-0 frames, are
        // dispatched; plain strings are just logged.
        if (message instanceof SocketMessageResult) {
            SocketMessageResult socketMessageResult = (SocketMessageResult) message;
            // notification and response both carry their payload as the raw data string set by the
            // decoder; any other type is only logged here.
            switch (socketMessageResult.getType()) {
                case notification: {
                    //收到socket通知,处理正常信息，在这里对正常消息进行处理
                    handleNotificationMessage(socketMessageResult.getDataString());
                    break;
                }
                case response: {
                    //socket服务器返回数据，处理正常信息，在这里对正常消息进行处理
                    handleResponseMessage(socketMessageResult.getBusinesskey(), socketMessageResult.getDataString());
                }
                // This break sits after the case block but still ends the response case, so
                // control does not fall into default.
                break;
                default:
                    LogUtils.printLogE("type: " + socketMessageResult.getType() + " result: " +
                            socketMessageResult.getDataString());
                    break;
            }
        } else if (message instanceof String) {
            LogUtils.printLogE("is string");
        }
        // The message is still passed on to the adapter after handling, whatever its type.
        super.messageReceived(session, message);
    }

    /**
     * Called when the input side of the connection is closed.
     * 输入关闭时 会促发该事件
     *
     * @param session the current session
     */
    @Override
    public void inputClosed(IoSession session) throws Exception {
        LogUtils.printLogE("inputClosed() called with: " + "session = [" + session + "]");
        super.inputClosed(session);
    }

    private void handleNotificationMessage(String dataString) {
        // Notifications with empty or missing data are ignored. This also keeps Gson from
        // returning a null model that getNtfType would then be called on.
        if (!TextUtils.isEmpty(dataString)) {
            SocketNotificationModel notificationModel = JsonParserFactory.getGson()
                    .fromJson(dataString,
                            SocketNotificationModel.class);
            // The string switch matches exact type names, so an unknown type falls through every
            // case and is ignored.
            switch (notificationModel.getNtfType()) {
                case "new_recommendation": {
                    // new_recommendation only stores the server's timeline value in the global
                    // context; nothing is broadcast.
                    MMContext.context().setDiscoveryServerTime(notificationModel.getTimeLine());
                    break;
                }
                case "push": {
                    // Android requires an activity started from a non-activity context to carry
                    // FLAG_ACTIVITY_NEW_TASK. The intent from PushDialogActivity.getIntent must
                    // therefore set that flag.
                    MyApplication.getMyApplicationContext().startActivity(
                            PushDialogActivity.getIntent(MyApplication.getMyApplicationContext(),
                                    notificationModel.getTitle(), notificationModel.getContent(), notificationModel.getVp()
                                    , notificationModel.getPushType()));
                    break;
                }
                // Each live evaluation case broadcasts an intent whose action equals the
                // notification type, with the evaluation id plus the fields that case reads as
                // extras.
                case "end_live_evaluate": {
                    Intent intent = new Intent("end_live_evaluate");
                    intent.putExtra("evaluate_id", notificationModel.getEvaluateId());
                    mManager.sendBroadcast(intent);
                    break;
                }
                case "live_evaluate_red_packet": {
                    Intent intent = new Intent("live_evaluate_red_packet");
                    intent.putExtra("evaluate_id", notificationModel.getEvaluateId());
                    intent.putExtra("start_time", notificationModel.getStartTime());
                    intent.putExtra("end_time", notificationModel.getEndTime());
                    mManager.sendBroadcast(intent);
                    break;
                }
                case "live_evaluate_left_packet": {
                    Intent intent = new Intent("live_evaluate_left_packet");
                    intent.putExtra("evaluate_id", notificationModel.getEvaluateId());
                    intent.putExtra("count_list", notificationModel.getLeftPackets());
                    mManager.sendBroadcast(intent);
                    break;
                }
            }
        }
    }

    // 处理服务器对请求的回复，按业务类型广播结果
    private void handleResponseMessage(int businessKey, String dataString) {
        // Empty responses are ignored, whatever the business key.
        if (!TextUtils.isEmpty(dataString)) {
            // Only business key 100 is handled; responses with any other key are dropped.
            if (businessKey == 100) {//回复了查看观众信息的socket
                Intent intent = new Intent("EVALUATE_LIST_AUDIENCES");
                LiveEvaluatesModel liveEvaluatesModel = JsonParserFactory.getGson()
                        .fromJson(dataString,
                                LiveEvaluatesModel.class);
                // When parsing yields null, no broadcast goes out, so listeners for
                // EVALUATE_LIST_AUDIENCES receive nothing rather than an empty list.
                if (liveEvaluatesModel != null) {
                    intent.putParcelableArrayListExtra("EVALUATE_LIST_AUDIENCES", liveEvaluatesModel.getAudiencesModels());
                    mManager.sendBroadcast(intent);
                }
            }
        }
    }
}
