/*
 * Reads framed messages from the trap receiver connection. Each message is six big-endian ints
 * followed by its content, and the result is wrapped as a TrapMSGPacket. A read failure closes the
 * owning handle and returns null, and so does a message read after the handle was closed.
 */
package com.huawei.uflight.trapconnector.core;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 从Trap接收连接上读取消息. 每条消息: 消息类型, 命令码, 消息ID, 内容长度, 发送者IP, 发送者进程ID (各为int), 然后是内容
 */
final class DataAccepter
{
    private static Logger logger = LoggerFactory.getLogger(DataAccepter.class);

    private final TrapCommHandle handle;

    private final DataInputStream in;

    DataAccepter(TrapCommHandle handle, InputStream in)
    {
        this.handle = handle;
        this.in = new DataInputStream(new BufferedInputStream(in));
    }

    /**
     * 读取下一条消息, 连接断开时关闭连接并返回null, 连接已关闭时返回null
     */
    TrapMSGPacket getMessage()
    {
        try
        {
            int msgType = in.readInt();
            int cmdCode = in.readInt();
            int msgID = in.readInt();
            // The content length comes before the IP and process ID fields, but the content itself
            // is read only after them.
            byte[] data = new byte[in.readInt()];
            int sendIP = in.readInt();
            int sendProcID = in.readInt();
            // Blocks until all content bytes arrive; if the stream ends early, EOFException is
            // handled by the catch below.
            in.readFully(data);
            if (handle.isClosed())
            {
                // 连接已关闭: 丢弃关闭后读到的消息
                return null;
            }
            // The command code goes into the packet, not into the head.
            return new TrapMSGPacket(new TrapMSGHead(msgType, msgID, data.length, sendIP, sendProcID), cmdCode, data);
        }
        catch (IOException ex)
        {
            // When close() shuts the socket on purpose, the read fails as well; this check keeps
            // that case from being logged and closed again.
            if (!handle.isClosed())
            {
                logger.warn("The trapreceiver connection is broken.", ex);
                handle.close();
            }
            return null;
        }
    }
}
