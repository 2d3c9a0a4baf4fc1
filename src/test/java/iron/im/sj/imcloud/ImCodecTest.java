package iron.im.sj.imcloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.prinebex.xpro.model.tcp.TCPManager;
import com.prinebex.xpro.model.tcp.TCPSenderV2;
import com.prinebex.xpro.model.tcp.handler.v2.GetUserInfoByIdsRespHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import iron.im.sj.imcloud.codec.DecodeRetcode;
import iron.im.sj.imcloud.codec.PackageHeartbeat;
import iron.im.sj.imcloud.codec.PackageRawData;
import iron.im.sj.imcloud.network.ClientHandler;
import me.lanrorix.sweet.im.protocol.IMBase;
import me.lanrorix.sweet.im.protocol.IMUser;

/** The IM framing rules, through the app's codec and its ClientHandler. */
@RunWith(RobolectricTestRunner.class)
public class ImCodecTest {

    /** The length field takes 1-4 bytes as the package length (biz header + body) needs; decoding gives it all back. */
    @Test
    public void lengthFieldGrowsWithThePackage() {
        // package length = 5 (biz header) + 8 (request id) + body: 255 -> 1 byte, 256 -> 2, 65536 -> 3
        int[][] cases = {{242, 1}, {243, 2}, {65523, 3}};
        for (int[] c : cases) {
            byte[] body = new byte[c[0]];
            body[c[0] - 1] = 42;
            ByteBuf buf = frame(5, 6, 77, body);
            int len = 13 + c[0];
            assertEquals(0x04 | (c[1] - 1), buf.getUnsignedByte(0));
            long field = 0;
            for (int i = 1; i <= c[1]; i++) {
                field = field << 8 | buf.getUnsignedByte(i);
            }
            assertEquals(len, field);
            assertEquals(1 + c[1] + len, buf.readableBytes());

            PackageRawData back = new PackageRawData();
            assertEquals(DecodeRetcode.DECODE_RETCODE_SUCCESS, back.decode(buf));
            assertEquals(5, back.getModuleId());
            assertEquals(6, back.getCommandId());
            assertEquals(77, back.GetRequestId());
            assertArrayEquals(body, back.getBody());
        }
    }

    /** The keep-alive frame is 84 00 and decodes as a heartbeat. */
    @Test
    public void heartbeatFrameIs8400() {
        ByteBuf buf = Unpooled.buffer();
        PackageHeartbeat hb = new PackageHeartbeat();
        hb.encode(buf, 0, 0, hb.getBody());
        assertEquals(2, buf.readableBytes());
        assertEquals(0x84, buf.getUnsignedByte(0));
        assertEquals(0x00, buf.getUnsignedByte(1));
        PackageRawData back = new PackageRawData();
        assertEquals(DecodeRetcode.DECODE_RETCODE_SUCCESS, back.decode(buf));
        assertEquals(true, back.isHeartbeat());
    }

    /**
     * ClientHandler keeps a partial frame until the rest arrives, reads several frames from one read, skips
     * heartbeats, and a response reaches the listener whose request id it echoes (an unknown id reaches none).
     */
    @Test
    public void partialFramesWaitAndAnswersFindTheirRequest() {
        TCPManager.bindHandler();
        EmbeddedChannel channel = new EmbeddedChannel(new ClientHandler());
        List<String> got = new ArrayList<>();
        GetUserInfoByIdsRespHandler.putListener(11, list -> got.add("11:" + list.get(0).getNickname()));
        GetUserInfoByIdsRespHandler.putListener(12, list -> got.add("12:" + list.get(0).getNickname()));

        byte[] a = bytes(frame(4, 6, 12, userInfo(1, "甲")));
        byte[] b = bytes(frame(4, 6, 11, userInfo(2, "乙")));
        byte[] unknown = bytes(frame(4, 6, 99, userInfo(3, "丙")));

        channel.writeInbound(Unpooled.wrappedBuffer(a, 0, 3));
        assertEquals(0, got.size());
        channel.writeInbound(Unpooled.wrappedBuffer(Unpooled.wrappedBuffer(a, 3, a.length - 3),
                Unpooled.wrappedBuffer(new byte[]{(byte) 0x84, 0}), Unpooled.wrappedBuffer(b, 0, 9)));
        assertEquals(List.of("12:甲"), got);
        channel.writeInbound(Unpooled.wrappedBuffer(Unpooled.wrappedBuffer(b, 9, b.length - 9),
                Unpooled.wrappedBuffer(unknown)));
        assertEquals(List.of("12:甲", "11:乙"), got);
    }

    /** Requests sent in a burst (several in one millisecond): each answer, echoing its request's id, reaches that request's callback. */
    @Test
    public void answersReachTheRequestWhoseIdTheyEcho() throws Exception {
        TCPManager.bindHandler();
        EmbeddedChannel channel = new EmbeddedChannel(new ClientHandler());
        List<String> got = new ArrayList<>();
        for (long uid = 1; uid <= 10; uid++) {
            long asked = uid;
            TCPSenderV2.get().getUserInfoByUid(uid, v -> got.add(asked + ":" + v.getNickname()));
        }
        for (ByteBuf out; (out = channel.readOutbound()) != null; ) {
            PackageRawData req = new PackageRawData();
            req.decode(out);
            if (!req.isHeartbeat()) {
                long uid = IMUser.SimpleUserInfoGetReq.parseFrom(req.getBody()).getUserIdList(0);
                channel.writeInbound(frame(4, 6, req.GetRequestId(), userInfo(uid, "u" + uid)));
            }
        }
        assertEquals(10, got.size());
        for (String s : got) {
            assertEquals(s.substring(0, s.indexOf(':')), s.substring(s.indexOf('u') + 1));
        }
    }

    private static ByteBuf frame(int mid, int cid, long requestId, byte[] body) {
        PackageRawData p = new PackageRawData();
        p.setRequestId(requestId);
        ByteBuf buf = Unpooled.buffer();
        p.encode(buf, mid, cid, body);
        return buf;
    }

    private static byte[] userInfo(long id, String nickname) {
        return IMUser.SimpleUserInfoGetResp.newBuilder().addUserInfoList(
                IMBase.IMSimpleUserInfo.newBuilder().setUserId(id).setNickname(nickname)).build().toByteArray();
    }

    private static byte[] bytes(ByteBuf buf) {
        byte[] out = new byte[buf.readableBytes()];
        buf.readBytes(out);
        return out;
    }
}
