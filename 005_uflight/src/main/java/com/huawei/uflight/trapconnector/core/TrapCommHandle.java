/*
 * Manages one connection to a trap receiver. connect opens the socket, records the local IP and
 * process ID, and starts a dispatcher that reads incoming messages through a DataAccepter.
 * notifyReloadNBC registers a listener for a new message ID before writing the request, then
 * blocks until the reply or the timeout counts down its latch. close takes effect once, closing
 * the dispatcher and then the socket.
 */
package com.huawei.uflight.trapconnector.core;

import com.huawei.uflight.trapconnector.TrapConstant;
import com.huawei.uflight.trapconnector.TrapReceiverInfo;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 与一个Trap接收服务的连接: 套接字, 消息读取器与消息分发器.
 * 连接上的每条消息: 消息类型(1请求, 2通知, 3应答), 命令码, 消息ID, 内容长度, 发送者IP, 发送者进程ID (各为int), 然后是内容;
 * 应答与请求的消息ID相同.
 */
public class TrapCommHandle
{
    /** 命令码: 通知Trap接收服务重新加载北向配置, 请求内容为条件文本, 应答内容为int结果 */
    static final int NOTIFY_RELOAD_NBC_CMD = 2258;

    private static final int MSG_TYPE_REQUEST = 1;

    /** 连接的默认超时(毫秒) */
    private static final int DEFAULT_TIMEOUT = 3000;

    private static Logger logger = LoggerFactory.getLogger(TrapCommHandle.class);

    /**
     * IDs start at 1 and increase with each request; a reply carries its request's ID, so the two
     * can be matched.
     */
    private final AtomicInteger msgIDs = new AtomicInteger();

    /**
     * true until connect succeeds, so notifyReloadNBC on an unconnected handle returns FAIL at
     * once.
     */
    private volatile boolean closed = true;

    private volatile long lastActiveTime;

    private char procID;

    private int localIP;

    private Socket socket;

    private DataOutputStream out;

    private TrapMsgDispatcher dispatcher;

    /**
     * 连接Trap接收服务
     *
     * @param trapSvrInfo 接收服务的IP与侦听端口
     * @param procID 本应用的进程ID
     */
    public void connect(TrapReceiverInfo trapSvrInfo, char procID) throws IOException
    {
        this.procID = procID;
        socket = new Socket(trapSvrInfo.getCServerIP(), trapSvrInfo.getIServerLstPort());
        out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        localIP = ByteBuffer.wrap(socket.getLocalAddress().getAddress()).getInt();
        // Cleared before the dispatcher starts, so DataAccepter does not drop the first messages
        // as reads after close.
        closed = false;
        refresh();
        dispatcher = new TrapMsgDispatcher(this, new DataAccepter(this, socket.getInputStream()));
        dispatcher.start();
        logger.info("Connected trapreceiver:" + trapSvrInfo);
    }

    public synchronized void close()
    {
        // Together with synchronized, this check makes repeated or concurrent calls close the
        // dispatcher and socket only once.
        if (closed)
        {
            return;
        }
        closed = true;
        dispatcher.close();
        try
        {
            socket.close();
        }
        catch (IOException ex)
        {
            logger.warn("Close trapreceiver connection fail.", ex);
        }
    }

    /**
     * 通知Trap接收服务重新加载北向配置, 等待其应答
     *
     * @return 接收服务的结果, 发送失败或超时为FAIL
     */
    public int notifyReloadNBC(String condition)
    {
        if (closed)
        {
            return TrapConstant.ErrorCode.FAIL;
        }
        // A one-element array lets the anonymous listener hand back the result. It stays FAIL if
        // no reply arrives.
        final int[] result = { TrapConstant.ErrorCode.FAIL };
        final CountDownLatch done = new CountDownLatch(1);
        int msgID = msgIDs.incrementAndGet();
        // The listener is registered before the request is written, so even a reply that arrives
        // at once finds a receiver for its ID.
        dispatcher.addMessageReceiver(msgID, new MSGListener()
        {
            public boolean receiveMessage(TrapMSGPacket msg)
            {
                // The result is the first four bytes of the reply content, read as a big-endian
                // int.
                result[0] = ByteBuffer.wrap(msg.getData()).getInt();
                done.countDown();
                // true: no further message is expected for this ID.
                return true;
            }

            public void timeout(int cmdCode, int id)
            {
                done.countDown();
            }
        }, NOTIFY_RELOAD_NBC_CMD, 0);
        try
        {
            byte[] data = condition.getBytes(StandardCharsets.UTF_8);
            // Locking on out keeps the fields of concurrent requests from interleaving on the
            // stream.
            synchronized (out)
            {
                out.writeInt(MSG_TYPE_REQUEST);
                out.writeInt(NOTIFY_RELOAD_NBC_CMD);
                out.writeInt(msgID);
                out.writeInt(data.length);
                out.writeInt(localIP);
                // The char process ID is widened and written as a full int.
                out.writeInt(procID);
                out.write(data);
                out.flush();
            }
            // Waits the connection timeout plus 1000 ms, 4000 ms by default. The return value of
            // await is ignored, so running out of time just returns the result unchanged.
            done.await(getTimeout() + 1000L, TimeUnit.MILLISECONDS);
        }
        catch (IOException ex)
        {
            logger.error("notifyReloadNBC fail.", ex);
            // After a failed write, both the listener and its timeout entry are dropped, so
            // nothing fires later for a request that was never sent.
            dispatcher.removeReceiver(msgID);
            dispatcher.removeTimeoutItem(msgID);
        }
        catch (InterruptedException ex)
        {
            // Restores the interrupt status; the result is still FAIL unless a reply already came.
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    int getTimeout()
    {
        return DEFAULT_TIMEOUT;
    }

    boolean isClosed()
    {
        return closed;
    }

    /**
     * 连接上收到消息时刷新活动时间
     */
    void refresh()
    {
        lastActiveTime = System.currentTimeMillis();
    }

    char getProcID()
    {
        return procID;
    }

    char getProcHandle()
    {
        return '\0';
    }

    static void logTrace(String text, int cmdCode, int msgID)
    {
        logger.info(text + "cmdCode=" + cmdCode + ", msgID=" + msgID);
    }

    @Override
    public String toString()
    {
        return "TrapCommHandle[" + socket + ", lastActiveTime=" + lastActiveTime + "]";
    }
}
