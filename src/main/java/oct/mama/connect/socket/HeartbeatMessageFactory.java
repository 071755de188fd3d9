/*
 * Supplies MINA's keep-alive filter with ping messages and recognises decoded ping results.
 * Outgoing pings are JSON strings that FrameEncoder frames and signs like any other message. When
 * a ping arrives, its data may carry a new connection token and salt. getResponse broadcasts these
 * locally as SOCKET_CHANGE before returning a reply ping.
 */
package oct.mama.connect.socket;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import oct.mama.apiResult.SocketMessageResult;
import oct.mama.connect.JsonParserFactory;
import oct.mama.dataType.SocketMsgType;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.PingMessageModel;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.keepalive.KeepAliveMessageFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳包管理
 *
 */
public class HeartbeatMessageFactory implements KeepAliveMessageFactory {

    //判断是不是一个请求
    @Override
    public boolean isRequest(IoSession session, Object message) {
        // Both this and isResponse match any decoded SocketMessageResult of ping type. An incoming
        // ping therefore counts as a request, which gets a reply from getResponse, and also as a
        // response.
        return message instanceof SocketMessageResult &&
            ((SocketMessageResult) message).getType() == SocketMsgType.ping;
    }

    @Override
    public boolean isResponse(IoSession session, Object message) {
        return message instanceof SocketMessageResult &&
            ((SocketMessageResult) message).getType() == SocketMsgType.ping;
    }

    // 发送心跳包
    @Override
    public Object getRequest(IoSession session) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", SocketMsgType.ping.toString());
            jsonObject.put("service", "ping");
            jsonObject.put("action", "response");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    // 接受响应信息
    @Override
    public Object getResponse(IoSession session, Object request) {
        // The cast holds because the filter only asks for a response to messages that isRequest
        // accepted.
        SocketMessageResult socketMessageResult = (SocketMessageResult) request;
        PingMessageModel pingMessageModel = JsonParserFactory.getGson()
                .fromJson(socketMessageResult.getDataString(),
                        PingMessageModel.class);
        // Gson returns null when the data string is null or empty, so a ping without data skips
        // the broadcast.
        if (pingMessageModel != null) {
            String connectionToken = pingMessageModel.getConnectionToken();
            String connectionSalt = pingMessageModel.getConnectionSalt();
            // The broadcast goes out only when both values are present, so a ping carrying just
            // one of them changes nothing.
            if (!TextUtils.isEmpty(connectionToken) && !TextUtils.isEmpty(connectionSalt)) {
                Intent intent = new Intent("SOCKET_CHANGE");
                intent.putExtra("SOCKET_DATA_TOKEN", connectionToken);
                intent.putExtra("SOCKET_DATA_SALT", connectionSalt);
                LocalBroadcastManager.getInstance(MyApplication.getMyApplicationContext()).sendBroadcast(intent);
            }
        }
        // The reply carries only the type; FrameEncoder adds the timestamp and, when available,
        // the token and key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", SocketMsgType.ping.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
