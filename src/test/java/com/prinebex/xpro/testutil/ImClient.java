package com.prinebex.xpro.testutil;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import iron.im.sj.imcloud.codec.DecodeRetcode;
import iron.im.sj.imcloud.codec.PackageRawData;
import me.lanrorix.sweet.im.protocol.IMBase;
import me.lanrorix.sweet.im.protocol.IMLogin;
import me.lanrorix.sweet.im.protocol.IMMsg;
import standin.ApiStandIn;

/**
 * A second IM user (another phone) in a test: a plain socket client that frames its packages with the
 * app's own codec classes and speaks the protobuf bodies to the IM stand-in.
 */
public final class ImClient implements AutoCloseable {
    private final Socket socket;
    private final BlockingQueue<PackageRawData> received = new LinkedBlockingQueue<>();

    public ImClient(int port) throws IOException {
        socket = new Socket("localhost", port);
        Thread t = new Thread(this::readLoop, "im-client");
        t.setDaemon(true);
        t.start();
    }

    /** Connects and logs in as the server user (who holds a token from the API stand-in). */
    public static ImClient loggedIn(ApiStandIn.User user) throws IOException {
        ImClient c = new ImClient(StandIns.im().port());
        c.send(3, 1, 0, IMLogin.LoginReq.newBuilder().setUserId(user.id).setToken(user.token)
                .setTimestamp(System.currentTimeMillis()).setType(IMLogin.LoginReq.ClientType.ANDROID).build().toByteArray());
        c.await(3, 2);
        return c;
    }

    /** Sends a private text message; returns the server's message id. */
    public long sendText(long to, String text) throws IOException {
        long sendTime = System.currentTimeMillis();
        send(5, 1, sendTime, IMMsg.SendReq.newBuilder().setTo(to).setType(IMBase.MsgType.MSG_TYPE_TEXT)
                .setContent(text).setSendTime(sendTime).build().toByteArray());
        PackageRawData resp = await(5, 2);
        if (resp.GetRequestId() != sendTime) {
            throw new AssertionError("request id not echoed");
        }
        return IMMsg.SendResp.parseFrom(resp.getBody()).getMsgId();
    }

    /** Sends a package (with a request id unless it is 0). */
    public void send(int mid, int cid, long requestId, byte[] body) throws IOException {
        PackageRawData data = new PackageRawData();
        if (requestId != 0) {
            data.setRequestId(requestId);
        }
        ByteBuf buf = Unpooled.buffer();
        data.encode(buf, mid, cid, body);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        socket.getOutputStream().write(bytes);
    }

    /** The next package received with that module/command (others are dropped), within 10 s. */
    public PackageRawData await(int mid, int cid) {
        try {
            long end = System.currentTimeMillis() + 10_000;
            PackageRawData p;
            while ((p = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
                if (!p.isHeartbeat() && p.getModuleId() == mid && p.getCommandId() == cid) {
                    return p;
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        throw new AssertionError("no package " + mid + "/" + cid);
    }

    private void readLoop() {
        ByteBuf acc = Unpooled.buffer();
        byte[] chunk = new byte[4096];
        try {
            InputStream in = socket.getInputStream();
            for (int n; (n = in.read(chunk)) > 0; ) {
                acc.writeBytes(chunk, 0, n);
                while (acc.readableBytes() > 1) {
                    PackageRawData p = new PackageRawData();
                    if (p.decode(acc) != DecodeRetcode.DECODE_RETCODE_SUCCESS) {
                        break;
                    }
                    received.add(p);
                }
                acc.discardReadBytes();
            }
        } catch (IOException e) {
            // closed
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
