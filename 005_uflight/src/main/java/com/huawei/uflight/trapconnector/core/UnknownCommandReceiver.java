/*
 * A shared fallback listener, reached through INSTANCE, that logs the header of a packet no
 * listener claimed, returns false and ignores timeouts.
 */
package com.huawei.uflight.trapconnector.core;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认的消息接收回调实现
 * 用于接收无注册通知的消息
 */
public class UnknownCommandReceiver implements MSGListener
{
    public static final UnknownCommandReceiver INSTANCE = new UnknownCommandReceiver();

    private static Logger logger = LoggerFactory
            .getLogger(UnknownCommandReceiver.class);

    @Override
    public boolean receiveMessage(TrapMSGPacket msg)
    {
        logger.info("receive a unknow msg: \n\r" + msg.getMheader().toString());

        return false;
    }

    @Override
    public void timeout(int cmdCode, int msgID)
    {
    }
}
