/*
 * Encodes outgoing String messages, which must hold a JSON object, into length-prefixed frames
 * with the same layout FrameDecoder reads. The JSON gets a timestamp. When a token and salt are
 * both set on SocketClient, it also gets the token and a signature key built by ConnectUtils. The
 * frame is a 4-byte length covering header and body, followed by the UTF-8 bytes.
 */
package oct.mama.connect.socket;

import android.text.TextUtils;

import java.nio.charset.Charset;

import oct.mama.utils.ConnectUtils;
import oct.mama.utils.LogUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义编码器
 * 主要用来编码传递给服务器端的数据包
 */
public class FrameEncoder implements ProtocolEncoder {

    //实现ProtocolEncoder 编码器接口，重写 encode 和 dispose 方法
    //在开始编码时，向服务器发送信息
    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws
            JSONException {
        // Non-String messages are only logged and never written, so senders such as the heartbeat
        // factory must pass JSON text.
        if (message instanceof String) {
            String msgBody = (String) message;
            // An empty string produces no frame at all. A string that is not a JSON object makes
            // the JSONObject constructor throw JSONException out of encode.
            if (!TextUtils.isEmpty(msgBody)) {
                //拿到JSON串，把json转成object
                JSONObject jsonObject = new JSONObject(msgBody);
                //得到时间戳
                long currentTime = ConnectUtils.getTimeStamp();
                //为传入对象添加字段
                jsonObject.put("timestamp", currentTime);
                //为传入的消息体添加
                String token = SocketClient.token;
                String salt = SocketClient.salt;
                // Without both values the message carries only the timestamp, with no token or
                // key.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(salt)) {
                    jsonObject.put("token", token);
                    //由 timestamp、token、salt 生成签名
                    String key = ConnectUtils.getSignUpKey(currentTime, token, salt);
                    jsonObject.put("key", key);
                }

                //对 JSONObject 进行格式化解析
                String getJsonObject = jsonObject.toString();
                LogUtils.printLogE("after: " + getJsonObject);
                byte[] bytes = getJsonObject.getBytes(Charset.forName("UTF-8"));
                // The length counts bytes, not characters: a 50-byte body is framed as 54, and
                // each Chinese character adds three bytes in UTF-8.
                int messageLength = HEADER_SIZE + bytes.length;
                //创建出规定大小的缓冲区
                IoBuffer buffer = IoBuffer.allocate(messageLength);
                buffer.putInt(messageLength);
                //写入消息体
                buffer.put(bytes);//真正写信息的
                // flip sets the limit to the written length and rewinds to position 0, so the
                // whole frame is sent from its start.
                buffer.flip();
                //刷帧到编码器输出。将数据传入到网络中
                out.write(buffer);
            }
        } else
            LogUtils.printLogE(
                    "error: " + message.toString());
    }

    //通常实现可保持对此的空的实现要求，清理所有的ProtocolEncoder缓冲器和实例变量
    @Override
    public void dispose(IoSession session) {

    }

    //初始化长度固定 4 字节
    public static final int HEADER_SIZE = 4;
}
