/*
 * Client-side Netty inbound handler that collects received bytes in one buffer, decodes as many
 * complete packages as it holds, and passes each to a handler looked up by module and command id,
 * writing back any reply that handler returns. Connect, read-idle events and exceptions are
 * reported to TCPService. TCPService also holds a shared pong counter: it is cleared on connect
 * and on a module 1, command 8 package, and it goes up by one for each ping sent on reader idle.
 * Once the counter reaches 3, the connection is closed.
 */
package iron.im.sj.imcloud.network;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import iron.im.sj.imcloud.TCPService;
import iron.im.sj.imcloud.codec.DecodeRetcode;
import iron.im.sj.imcloud.codec.PackageRawData;
import iron.im.sj.imcloud.handler.BaseEventHandler;
import iron.im.sj.imcloud.handler.EventHandlerManager;

public class ClientHandler extends ChannelInboundHandlerAdapter {
    /**
     * Buffer owned by this handler that carries partial packages across reads; it is created on
     * the first non-empty read and released when the channel goes inactive.
     */
    private ByteBuf buf;

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        System.out.println("connected to : " + ctx.channel().remoteAddress());
        TCPService.getInstance().onConnected(ctx);
        TCPService.clearPong();
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        if (this.buf != null) {
            this.buf.release();
            this.buf = null;
        }
        super.channelInactive(ctx);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        ByteBuf buf = (ByteBuf) msg;
        // A read with no bytes is treated as the peer closing the connection.
        if (buf.readableBytes() <= 0) {
            System.out.println("closed by peer: " + ctx.channel().remoteAddress());
            buf.release();
            TCPService.getInstance().onClose();
            return;
        }
        System.out.println("received " + buf.readableBytes() + " bytes from " + ctx.channel().remoteAddress());
        if (this.buf == null) {
            this.buf = ctx.alloc().buffer(buf.readableBytes());
        }
        // Discards bytes already decoded before appending, so the buffer keeps only unread data
        // and does not grow with every read.
        this.buf.discardReadBytes();
        this.buf.writeBytes(buf);
        // The incoming message is released once its bytes are copied, because this handler
        // consumes it and does not pass it down the pipeline.
        buf.release();

        while (true) {
            //need more than one byte
            if (this.buf.readableBytes() <= 1) {
                return;
            }
            PackageRawData rawData = new PackageRawData();
            DecodeRetcode ret = rawData.decode(this.buf);
            // A partial package stays in the buffer until a later read brings the rest of its
            // bytes.
            if (ret == DecodeRetcode.DECODE_RETCODE_NOT_ENOUGH_LEN) {
                Log.e("ClientHandler", "DECODE_RETCODE_NOT_ENOUGH_LEN");
                return;
            } else if (ret != DecodeRetcode.DECODE_RETCODE_SUCCESS) {
                Log.e("ClientHandler", "DECODE_RETCODE_FILD");
                continue;
            }
            System.out.println("received package: " + rawData.toString());
            // Heartbeat packages are consumed here and never reach a handler.
            if (rawData.isHeartbeat()) {
                continue;
            }

            int moduleId = rawData.getModuleId();
            int commandId = rawData.getCommandId();
            // Module 1, command 8 resets the counter that each module 1, command 7 ping sent from
            // userEventTriggered increments.
            if (moduleId == 0x00000001 && commandId == 0x00000008) {
                TCPService.clearPong();
            }
            BaseEventHandler handler = EventHandlerManager.getInstance().get(moduleId, commandId);
            if (handler == null) {
                System.out.println("not handler for [mid: " + moduleId + ", cid: " + commandId + "]");
                continue;
            }

            // A non-null result is encoded into a new buffer with 64 bytes of initial capacity and
            // written to this channel; null means no reply.
            PackageRawData packageRawData = handler.handleMessage(rawData);
            if (packageRawData != null) {
                ByteBuf encodeBuf = ctx.alloc().buffer(64);
                if (!packageRawData.encode(encodeBuf, packageRawData.getModuleId(), packageRawData.getCommandId(), packageRawData.getBody())) {
                    System.out.println("encode package failed. mid: " + packageRawData.getModuleId() + ", cid: " + packageRawData.getCommandId());
                    continue;
                }
                System.out.println("send package : " + packageRawData.toString());
                ctx.writeAndFlush(encodeBuf);
            }
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent evt1 = (IdleStateEvent) evt;
            if (evt1.state() == IdleState.READER_IDLE) {
                // ping-pong
                if (TCPService.getPong() < 3 && TCPService.getInstance().isConnected()) {
                    PackageRawData rawData = new PackageRawData();
                    TCPService.getInstance().sendPackage(0x00000001, 0x00000007, rawData, null);

                    TCPService.addPong();
                } else {
                    // close connection
                    TCPService.getInstance().onClose();
                }
            }
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        // The channel is closed before TCPService is told, so no further reads reach this handler.
        ctx.close();
        cause.printStackTrace();
        TCPService.getInstance().onClose();
    }
}
