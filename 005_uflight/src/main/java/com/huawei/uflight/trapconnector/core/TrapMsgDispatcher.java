/*
 * A background thread takes trap message packets from a DataAccepter and routes each one by
 * message type. Types 1 and 2 go to the listeners that TrapCommManager holds for the packet's
 * command code. Type 3 packets are matched by message ID to a waiting MSGListener. Each receiver
 * added through addMessageReceiver also gets a timeout entry in a CommTimeoutChecker, which the
 * constructor starts. A reply removes that entry first and re-adds it only when the receiver asks
 * for more packets. The receivers table is shared by registering callers, this thread and
 * timeout().
 */
package com.huawei.uflight.trapconnector.core;

import com.huawei.communicate.core.info.ProcessInfo;
import com.huawei.uflight.trapconnector.ITrapMsgListener;
import com.huawei.uflight.trapconnector.TrapCommManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息分发管理器, 分发后移除接收者(receiver)
 */
final class TrapMsgDispatcher extends Thread
{
    private static Logger logger = LoggerFactory.getLogger(TrapMsgDispatcher.class);

    /**
     * The volatile flag lets close() on another thread stop the loop, which sees the change only
     * at its next check.
     */
    private volatile boolean running = true;

    private TrapCommHandle m_Handle = null;

    private DataAccepter accepter = null;

    private CommTimeoutChecker checker = null;

    /**
     * Maps a reply message ID to its receiver; Hashtable synchronizes each single call.
     */
    private Hashtable<Integer, MSGListener> receivers = new Hashtable<Integer, MSGListener>();

    private static final AtomicInteger threadNum = new AtomicInteger(0);

    TrapMsgDispatcher(TrapCommHandle handle, DataAccepter accepter)
    {
        logger.info("Init MsgDispatcher.");

        this.m_Handle = handle;
        this.accepter = accepter;
        // The counter is static and shared by all instances, so names end in 0, 1, 2 and so on.
        setName(getClass().getName() + threadNum.getAndIncrement());

        // The checker is started here, before this dispatcher thread itself is started.
        checker = new CommTimeoutChecker(this);
        checker.start();
    }

    /**
     * 添加自动回调消息,业务抽象层收到消息后,根据响应指令与响应消息ID,回调该监听者
     * 
     * @param msgID  响应消息ID
     * @param listener 监听者
     * @param cmdCode  消息指令
     * @param times  命令超时, 小于1000时使用连接的默认超时
     */
    public void addMessageReceiver(int msgID, MSGListener listener, int cmdCode, int times)
    {
        receivers.put(Integer.valueOf(msgID), listener);

        // A value of 1000 or more, such as 5000, is used as given; a value like 500 falls back to
        // the handle's timeout.
        if (times >= 1000)
        {
            checker.addItem(msgID, cmdCode, times);
        }
        else
        {
            checker.addItem(msgID, cmdCode, m_Handle.getTimeout());
        }
    }

    /**
     * 根据消息ID移除对应的消息接收回调函数
     *
     * @param msgID 消息ID
     */
    public void removeReceiver(int msgID)
    {
        receivers.remove(Integer.valueOf(msgID));
    }

    /**
     * 根据消息监听者移除已经注册的消息接收回调
     *
     * @param listener 消息监听者
     */
    void removeReceiver(MSGListener listener)
    {
        if (listener == null)
        {// 对listener判空
            logger.info("MSGListener is null");
            return;
        }
        // Removing entries while walking this Enumeration does not throw, because Hashtable key
        // enumerations are not fail-fast. Every ID whose receiver equals the listener loses both
        // its receiver and its timeout entry.
        Enumeration<Integer> msgID = receivers.keys();
        while (msgID.hasMoreElements())
        {
            int cmdHandle = msgID.nextElement().intValue();
            if (receivers.get(cmdHandle).equals(listener))
            {
                removeReceiver(cmdHandle);
                removeTimeoutItem(cmdHandle);
            }
        }
    }

    /**
     * 取消所有消息监听回调
     */
    public void cancelReceivers()
    {
        logger.info("invoke cancel receivers!");

        // Receivers are cleared only when the handle exists and is closed; otherwise they stay
        // registered.
        if (null != m_Handle && m_Handle.isClosed())
        {
            receivers.clear();
        }
    }

    void removeTimeoutItem(int msgID)
    {
        checker.removeItem(msgID);
    }

    void refreshTimeoutValue(int newValue, int msgID)
    {
        checker.refreshTimeoutValue(newValue, msgID);
    }

    boolean checkTimeout(int msgID)
    {
        return true;
    }

    @Override
    public void run()
    {
        while (running)
        {
            TrapMSGPacket msg = accepter.getMessage();
            // A null packet is logged and skipped, so the running flag is checked again.
            if (msg == null)
            {
                logger.info("MsgDispatcher(): MSGPacketExt is NULL");
                continue;
            }

            // The handle is refreshed for every non-null packet before dispatch, whatever its
            // type.
            m_Handle.refresh();

            switch (msg.getMheader().getMsgType())
            {
                case 1:
                case 2:
                    dispatchListener(msg);
                    break;

                // A type 3 packet with command code 3 is dropped without reaching a receiver, and
                // all other types are ignored.
                case 3:
                    if (3 != msg.getCmdCode())
                    {
                        dispatchReceiver(msg);
                    }
                    break;

                default:
            }
        }

        m_Handle = null;
        accepter = null;
        checker = null;

        logger.info("MsgDispatcher exited.");
    }

    /**
     * 分发消息
     * 匹配监听器
     * 注意，本函数未返回服务器消息的结果值
     *
     * @param msg 消息包
     */
    private void dispatchListener(TrapMSGPacket msg)
    {
        int code = msg.getCmdCode();
        // Listeners come from the manager instance for this handle's process ID and handle pair.
        List<ITrapMsgListener> listeners = TrapCommManager.getInstance(
                new ProcessInfo(Character.valueOf(m_Handle.getProcID()),
                        Character.valueOf(m_Handle.getProcHandle()))).getListener(code);

        if (listeners != null)
        {
            try
            {
                // Iterating a copied array keeps the loop independent of later list changes; an
                // exception from one listener skips the remaining listeners.
                Object[] tempArray = listeners.toArray();
                for (int i = 0; i < tempArray.length; i++)
                {
                    ITrapMsgListener listener = (ITrapMsgListener) tempArray[i];
                    listener.processMessage(msg);
                }
            }
            catch (Exception ex)
            {
                logger.error("error", ex);
            }
        }
        else
        {
            // Only a null list reaches the fallback receiver; an empty list just calls no one.
            UnknownCommandReceiver.INSTANCE.receiveMessage(msg);
        }
    }

    /**
     * 分发消息
     * 匹配请求与应答信息
     *
     * @param packet 消息包
     */
    private void dispatchReceiver(TrapMSGPacket packet)
    {
        int msgID = packet.getMheader().getMsgID();
        MSGListener recv = receivers.get(msgID);
        if (recv != null)
        {
            // The entry is removed before the callback so it cannot expire mid-call; its returned
            // value is kept for re-arming.
            int timeout = checker.removeItem(msgID);

            logger.info("invoke MSGListener's receiveMessage() method.", packet);
            // True ends the exchange. False re-arms the entry only when the kept value is above
            // zero; otherwise the receiver stays registered with no timeout entry.
            if (recv.receiveMessage(packet))
            {
                receivers.remove(msgID);
            }
            else if (timeout > 0)
            {
                checker.addItem(msgID, packet.getCmdCode(), timeout);
            }
        }
        else
        {
            logger.info("The receiver had been removed, msgID=" + msgID);
        }
    }

    void timeout(int cmdCode, int msgID)
    {
        MSGListener receiver = null;

        // Removing the receiver in one call means an ID that was already answered or removed
        // yields null and nothing is notified.
        receiver = receivers.remove(msgID);
        if (receiver != null)
        {
            TrapCommHandle.logTrace("MsgDispatcher timeout in: ", cmdCode, msgID);
            receiver.timeout(cmdCode, msgID);
            TrapCommHandle.logTrace("MsgDispatcher timeout out: ", cmdCode, msgID);
        }
    }

    public void close()
    {
        logger.info("Close MsgDispatcher.");

        running = false;
        if (checker != null)
        {
            checker.close();
        }
        cancelReceivers();
    }
}
