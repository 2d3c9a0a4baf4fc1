/*
 * Keeps one TCP client connection to a set host and port open with Netty, sends heartbeats on it,
 * and reconnects after it closes. start stores the address and gives this instance to a thread
 * pool, whose run calls connect. connect builds an event loop group whose pipeline has an
 * idle-read handler and a ClientHandler, then blocks until the channel closes; its finally block
 * calls onClose. onConnected stores the handler context, starts the repeating heartbeat and tells
 * the listener; sendPackage encodes into a buffer from that context and writes it. onClose clears
 * the context and flags, cancels the heartbeat and, unless stopService turned reconnection off,
 * schedules a connect after five seconds.
 */
package iron.im.sj.imcloud;

import com.gloomyer.threadppl.ThreadPool;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import iron.im.sj.imcloud.codec.PackageHeartbeat;
import iron.im.sj.imcloud.codec.PackageRawData;
import iron.im.sj.imcloud.handler.BaseEventHandler;
import iron.im.sj.imcloud.handler.EventHandlerManager;
import iron.im.sj.imcloud.network.ClientHandler;
import iron.im.sj.imcloud.network.OnPackageSendListener;
import iron.im.sj.imcloud.network.PackageSendRetCode;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TCPService implements Runnable{
    private  static int DEFAULT_RECONN_TIME = 3;
    /**
     * Heartbeat period in seconds; keepAlive multiplies it by 1000, so 300 gives one heartbeat
     * every 300000 ms.
     */
    private static int DEFAULT_HEARTBEAT_TIME = 300;

    public static final int MAX_UN_REC_PONG_TIMES = 3;
    /**
     * 未收到PONG的次数
     */
    private static int PONG_TIMES = 0;

    private String url = "";
    private String ip = "";
    private int port = 0;
    private int reconnTime = DEFAULT_RECONN_TIME;
    private int heartbeatTime = DEFAULT_HEARTBEAT_TIME;
    /**
     * Reader idle time for the IdleStateHandler: after 10 seconds with no inbound data, an idle
     * event passes to the handlers after it in the pipeline.
     */
    private static final int READ_WAIT_SECONDS = 10;
    private Timer heartbeatTimer = null;

    /**
     * Set true by start and onConnected and false by onClose; sendPackage refuses to send while it
     * is false.
     */
    private volatile boolean isRunning = false;
    /**
     * Set false by stopService and back to true by onConnected; onClose schedules a reconnect only
     * while it is true.
     */
    private volatile boolean openReconnect = true;
    /**
     * 1 while a reconnect is scheduled, otherwise 0; the scheduled task acts only on 1 and resets
     * it to 0, so a second task from a repeated onClose does nothing.
     */
    private volatile int reconnStatus = 0;

    private ConnectionListener connectionListener = null;

    /**
     * Set by onConnected and cleared by onClose; sendPackage needs it both to allocate buffers and
     * to write.
     */
    private ChannelHandlerContext context = null;

    /**
     * volatile so the unlocked first check in getInstance sees a fully built object.
     */
    private static volatile TCPService instance = null;

    private TCPService() {}

    public boolean isConnected() {
        if (context == null) {
            return false;
        }
        return context.channel().isActive();
    }

    /**
     * 初始化
     */
    public static synchronized void clearPong() {
        PONG_TIMES = 0;
    }

    /**
     * 获取当前未读取到 PONG 的次数
     * @return
     */
    public static int getPong() {
        return PONG_TIMES;
    }

    /**
     * 添加一次未收到 PONG 的记录
     */
    public static synchronized void addPong() {
        PONG_TIMES++;
    }



    public static TCPService getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (TCPService.class) {
                if (instance == null) {
                    instance = new TCPService();
                }
            }
        }

        return instance;
    }

    public synchronized void start(String ip, int port, ConnectionListener connectionListener) {

        // isRunning is set as soon as the task is handed off, before any connection exists, so a
        // second start while connecting is ignored.
        if (isRunning) {
            System.out.println("running!!!");

            return;
        }

        setIp(ip);
        setPort(port);

        // A null listener keeps whichever listener an earlier start set.
        if (connectionListener != null) {
            this.connectionListener = connectionListener;
        }

        ThreadPool.getInstance().execute(2,this);

        isRunning = true;
    }




    public void stopService() {
        if (!isRunning) {
            return;
        }
        // Cleared before closing, so the onClose that follows the closure schedules no reconnect
        // and also fires onStoped.
        openReconnect = false;
        if (context != null) {
            context.close();
        }

        Thread.currentThread().interrupt();
    }

    @Override
    public void run() {
        connect();
    }

    public int getReconnTime() {
        return reconnTime;
    }

    public void setReconnTime(int reconnTime) {
        this.reconnTime = reconnTime;
    }

    public int getHeartbeatTime() {
        return heartbeatTime;
    }

    public void setHeartbeatTime(int heartbeatTime) {
        this.heartbeatTime = heartbeatTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    private void stopReconnTimer() {
        reconnStatus = 0;
    }


    public void setContext(ChannelHandlerContext context) {
        this.context = context;
    }

    private void connect() {
        System.out.println(Thread.currentThread().getName());
        EventLoopGroup group = null;
        try {
            final ChannelFuture future;
            // The pipeline and connect call are set up under the same lock as start, sendPackage
            // and onClose; the long wait below runs outside it, so the lock is not held while
            // connected.
            synchronized (this) {
                group = new NioEventLoopGroup();

                Bootstrap bootstrap = new Bootstrap();
                bootstrap.group(group);
                bootstrap.channel(NioSocketChannel.class);
                bootstrap.handler(new ChannelInitializer<SocketChannel>() {

                    @Override
                    protected void initChannel(SocketChannel socketChannel) throws Exception {

                        socketChannel.pipeline().addLast("ping",
                                new IdleStateHandler(READ_WAIT_SECONDS,
                                        0,
                                        0,
                                        TimeUnit.SECONDS));

                        socketChannel.pipeline().addLast(new ClientHandler());

                    }
                });

                future = bootstrap.connect(ip, port);

                future.addListener(new ChannelFutureListener() {
                    @Override
                    public void operationComplete(ChannelFuture channelFuture) throws Exception {
                        if (!future.isSuccess()) {
                            future.cause().printStackTrace();
                        }
                    }
                });
            }

            // Blocks this pool thread for the whole life of the connection and returns only when
            // the channel closes.
            future.channel().closeFuture().sync();

        } catch (Exception ex) {
            // retry connecting
            connect();
        } finally {
            System.out.println("closed group!!");

            // After an exception, the nested connect call runs its own finally first, so each
            // attempt's group shutdown and onClose happen as the calls unwind.
            if (group != null) {
                group.shutdownGracefully();
            }
            onClose();
        }


    }

    /**
     * 通过mid和cid来绑定事件
     *
     * @param mid moudleId
     * @param cid commandId
     * @param h   处理事件的Handler
     */
    public void registeHandler(int mid, int cid, BaseEventHandler h) {
        // Zero ids are rejected, so no handler can be bound to the pair 0, 0 that keepAlive uses
        // for heartbeats.
        if (mid == 0) {
            return;
        }

        if (cid == 0) {
            return;
        }

        if (h == null) {
            return;
        }

        EventHandlerManager.getInstance().add(mid, cid, h);
    }

    /**
     * 发送自定义的数据
     *
     * @param moudleId      模块id
     * @param commandId     子命令id
     * @param data          发送的数据
     * @param sendDoneEvent 发送完毕的回调
     * @return
     */
    public synchronized boolean sendPackage(int moudleId, int commandId, final PackageRawData data, final OnPackageSendListener sendDoneEvent) {
        // Checks run in order: not running, no context, then null data; each reports its code
        // through the listener, if given, and returns false.
        if (!isRunning) {
            if (sendDoneEvent != null) {
                sendDoneEvent.onSend(PackageSendRetCode.kPackageSendRetCodeNotConnected);
            }
            return false;
        }

        if (context == null) {
            if (sendDoneEvent != null) {
                sendDoneEvent.onSend(PackageSendRetCode.kPackageSendRetCodeNotConnected);
            }
            return false;
        }

        if (data == null) {
            if (sendDoneEvent != null) {
                sendDoneEvent.onSend(PackageSendRetCode.kPackageSendRetCodeEmptyPackage);
            }
            return false;
        }

        // 64 is only the starting capacity; Netty buffers grow as encode writes into them.
        ByteBuf b = context.alloc().buffer(64);

        // Encodes with the ids passed in; the log line prints the ids stored in data, which can
        // differ from them.
        if (!data.encode(b, moudleId, commandId, data.getBody())) {
            System.out.println("send package failed. mid: " + data.getModuleId() + ", cid: " + data.getCommandId());
            if (sendDoneEvent != null) {
                sendDoneEvent.onSend(PackageSendRetCode.kPackageSendRetCodeFailed);
            }

            return false;
        }

        try {
            if (sendDoneEvent != null) {

                // 写出之前就通知成功：回调里登记的回复监听要在回复到达前就位
                System.out.println("send data success!!!!!!");
                sendDoneEvent.onSend(PackageSendRetCode.kPackageSendRetCodeSuccess);
            }

            // writeAndFlush is asynchronous, so true means the write was queued; a failure on the
            // socket later reaches neither the listener nor the return value.
            context.writeAndFlush(b);
        } catch (Exception ex) {
            ex.printStackTrace();

            // A synchronous failure here is treated as a lost connection, so onClose runs and may
            // schedule a reconnect before the listener hears of the failure.
            onClose();

            // 通知发送失败
            if (sendDoneEvent != null) {
                sendDoneEvent.onSend(PackageSendRetCode.kPackageSendRetCodeFailed);
            }

            return false;
        }

        System.out.println("send package : " + data.toString());

        return true;
    }

    private void keepAlive() {

        // Only one timer runs at a time; onClose cancels it and sets it to null, so the next
        // connection builds a new one.
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();

            // Initial delay 0 sends a heartbeat as soon as the connection is up; the task runs on
            // the timer's own thread and waits for the lock that sendPackage takes.
            heartbeatTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {

                    PackageHeartbeat data = new PackageHeartbeat();

                    if (!getInstance().sendPackage(0, 0, data, null)) {
                        System.out.println("send heartbeat failed");
                    }
                }
            }, 0, getInstance().getHeartbeatTime() * 1000);
        }


    }

    public void onConnected(ChannelHandlerContext ctx) {
        setContext(ctx);

        isRunning = true;

        openReconnect = true;

        // A successful connection clears any pending reconnect, so a task already scheduled by
        // onClose finds reconnStatus 0 and does nothing.
        stopReconnTimer();

        // 开启心跳包进行保持连接
        keepAlive();

        if (this.connectionListener != null) {
            this.connectionListener.onConnected();
        }
    }

    public synchronized void onClose() {
        // Closing the channel makes the connect thread's wait return, and its finally calls
        // onClose again; by then context is null and the repeated reconnect task is absorbed by
        // the reconnStatus check.
        if (context != null) {
            context.channel().close();
        }

        isRunning = false;
        context = null;



        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }

        if (openReconnect) {
            reconnStatus = 1;

            // A new executor is made for each close; shutdown right after scheduling lets the
            // delayed task still run once and then lets its threads end.
            ScheduledExecutorService scheduledExecutorService = new ScheduledThreadPoolExecutor(2);

            scheduledExecutorService.schedule(new Runnable() {
                @Override
                public void run() {

                    // Rechecked after the 5000 ms delay because a stop or a new connection may
                    // have happened meanwhile.
                    if (!isRunning && openReconnect && reconnStatus == 1) {
                        reconnStatus = 0; // onClose 可能被调用两次：只重连一次
                        connect();
                    }
                }
            }, 5000, TimeUnit.MILLISECONDS);

            // the delayed task still runs; the executor's threads end afterwards
            scheduledExecutorService.shutdown();
        }

        if (this.connectionListener != null) {
            this.connectionListener.onClosed();
        }

        // onStoped follows onClosed only when the close came from stopService, since only that
        // clears openReconnect.
        if (this.connectionListener != null && !openReconnect) {
            this.connectionListener.onStoped();
        }
    }



}
