/*
 * Cuts the byte stream from the server into frames, each a 4-byte length that counts itself plus a
 * UTF-8 JSON body, the same layout FrameEncoder writes. Each complete frame becomes a
 * SocketMessageResult through the shared Gson. MINA's cumulative decoder keeps unread bytes
 * between reads and calls doDecode again while it returns true, so each call consumes at most one
 * frame.
 */
package oct.mama.connect.socket;

import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

import oct.mama.apiResult.SocketMessageResult;
import oct.mama.connect.JsonParserFactory;
import oct.mama.utils.LogUtils;

import org.apache.mina.core.buffer.BufferDataException;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要用来处理服务器端回馈的信息
 * 重写 doDecode 方法，实际上完全可以在该方法中处理接收数据
 */
// 继承 CumulativeProtocolDecoder 此类可帮助用户将多个接收到的数据包装收集到一个缓冲区中，
    // 从而执行更容易的分析。
public class FrameDecoder extends CumulativeProtocolDecoder {

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws
            CharacterCodingException, JSONException {
        // Returning false asks the cumulative decoder to wait for more bytes, since not even the
        // length can be read yet.
        if (in.remaining() < FrameEncoder.HEADER_SIZE) {
            return false;
        } else {
            // Marks the start of the frame so that a partial body can be rewound with reset and
            // the header read again once more data arrives.
            in.mark();
            // 不移动索引读取前 HEADER_SIZE(4个) 个字节，得到整个数据包长度，再减去首部得到消息体长度
            int frameLength = in.getInt(in.position());
            // A length below 4 cannot cover its own header and would give a negative body size.
            if (frameLength < FrameEncoder.HEADER_SIZE) {
                //长度字段小于首部长度，丢弃缓冲区中的数据
                in.position(in.limit());
                throw new BufferDataException("frameLength: " + frameLength);
            }
            // Example: a header of 14 gives a 10-byte body, and the frame is decoded only when 14
            // bytes remain from the current position.
            int bodySize = frameLength - FrameEncoder.HEADER_SIZE;
            //得到一个规定长度的数据包
            // Check that the header and the whole message body are available in the iobuffer.
            if (in.remaining() >= bodySize + FrameEncoder.HEADER_SIZE) {
                in.getInt();//读取了 4 个字节之后得到的数据是文件的实际字节
                //通过配置的编码器转变为实际的 JSON 字符串
                String msgBody = in.getString(bodySize,
                        Charset.forName("UTF-8").newDecoder());
                LogUtils.printLogE("decode: " + msgBody);
                //处理数据得到特定类
                SocketMessageResult socketMessageResult = JsonParserFactory.getGson().fromJson
                        (msgBody, SocketMessageResult.class);
                // Only results with code 0 are passed on to the next filter and the handler.
                if (socketMessageResult.getCode() == 0) {
                    // The data field is kept as a string so that the client handler and the
                    // heartbeat factory can later parse it into whichever model the message type
                    // needs.
                    if (new JSONObject(msgBody).has("data"))
                        socketMessageResult.setDataString(new JSONObject(msgBody).getString(
                            "data"));
                    out.write(socketMessageResult);
                    return true;
                }
                //返回码非 0 的消息已被读取并丢弃
                return true;
            }
            //数据包格式上不完整重置buffer待后续解析
            in.reset();
            return false;
        }
    }
}
