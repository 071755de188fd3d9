package oct.mama.connect.socket;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 创建通讯数据编码和解码的工厂类
 *
 */
//实现 ProtocolCodecFactory 接口，重写 getEncoder 和 getDecoder 方法
    //getEncoder 在底层会调用 encode 方法，完成请求信息的编码
    //getDecoder 在底层会调用 decode 方法，解析上层服务器的响应信息
public class FrameCodecFactory implements ProtocolCodecFactory {

    //  创建数据编码器
    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        //调用数据编码类，创建新的数据编码器
        FrameEncoder frameEncoder = new FrameEncoder();
        // A new FrameEncoder is returned on each call. It declares no fields, so the instances
        // behave the same.
        return frameEncoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        //创建一个新的数据解码器
        FrameDecoder frameDecoder = new FrameDecoder();
        // FrameDecoder declares no fields of its own.
        return frameDecoder;
    }
}
